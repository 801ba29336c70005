/*
 * Creates API controllers by reflection and keeps one per class. Each is wired to a main-looper
 * handler and to this object as its IActionController. Every action a controller starts comes back
 * through startAction here and goes to the GGServiceManager that the constructor initializes with
 * the context. A controller must be added with addToRegistry before getController can return it.
 */
package co.midalor.sdk.system.net.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import co.midalor.sdk.system.net.GGServiceManager;
import co.midalor.sdk.system.net.GGStartActionServiceException;
import co.midalor.sdk.system.net.action.IActionController;
import co.midalor.util.logger.RaveLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance of each registered API controller. Each is built with the main-thread
 * handler its answers arrive on and with this object, which starts its actions through the
 * initialized GGServiceManager.
 */
public class ManagersController implements IActionController {

    private static final String TAG = ManagersController.class.getSimpleName();

    private final Map<Class<?>, AbsApiController<?>> mRegistry = new HashMap<Class<?>, AbsApiController<?>>();
    /**
     * Bound to the main looper, so every controller's answers are handled on the main thread.
     */
    private final Handler mResponseHandler = new Handler(Looper.getMainLooper());
    private final GGServiceManager mServiceManager;

    public ManagersController(Context context) {
        mServiceManager = GGServiceManager.getInstance();
        // GGServiceManager is a singleton, so a second ManagersController calls initialize on the
        // same instance again.
        mServiceManager.initialize(context);
    }

    public GGServiceManager getServiceManager() {
        return mServiceManager;
    }

    public void addToRegistry(Class<? extends AbsApiController<?>> controllerType) throws Exception {
        // The controller class must declare a constructor taking exactly (Handler,
        // IActionController), as UserApiController does; otherwise NoSuchMethodException reaches
        // the caller.
        Constructor<? extends AbsApiController<?>> constructor =
                controllerType.getDeclaredConstructor(Handler.class, IActionController.class);
        constructor.setAccessible(true);
        // Registering the same class again replaces the earlier instance.
        mRegistry.put(controllerType, constructor.newInstance(mResponseHandler, this));
    }

    public <T> T getController(Class<T> controllerType) {
        // Gives null for a class that was never registered; the lookup uses the exact class, so
        // passing a superclass finds nothing.
        return controllerType.cast(mRegistry.get(controllerType));
    }

    @Override
    public void startAction(int id, Intent intent, long timeout) {
        try {
            mServiceManager.startAction(id, intent, timeout);
        } catch (GGStartActionServiceException e) {
            // A failed start is only logged; the caller still holds its id and is not told of the
            // failure.
            RaveLog.e(TAG, "Unable to start action " + id, e);
        }
    }
}
