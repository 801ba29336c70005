/*
 * Request path: initAction packs the action, then IActionController.startAction runs it. The
 * answer comes back through ResponseReceiver on the given handler, then onResponse, then dispatch,
 * which calls the processor method by reflection. Ids come from a counter shared by every
 * controller unless getScheduledActionId gives a fixed one. The session id and secret key are
 * static, so setting them on one controller sets them for all. A processor must be set before
 * answers arrive; until then they are dropped.
 */
package co.midalor.sdk.system.net.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.system.net.ServerType;
import co.midalor.sdk.system.net.action.IActionController;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.IPendingAction;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;
import co.midalor.sdk.system.net.action.v2.pojo.IBaseResponseProcessor;
import co.midalor.sdk.system.net.servers.AbsServer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the API controllers. initAction packs an action into a request intent (ACTION_PARAM,
 * RECEIVER_PARAM, SERVER_TYPE, TIMEOUT, SID_PARAM, API_PATH_PARAM) and starts it through the
 * action controller. The answer comes back on the response handler: a parsed response goes to the
 * processor method named after the action class (taking the response, and the request bundle when
 * it has a second parameter), an error answer goes to Error. The session id is shared by all
 * controllers.
 */
public abstract class AbsApiController<E extends IBaseResponseProcessor> implements IOperationManager {

    /**
     * Starts at 1 and is shared by all controllers; getAndIncrement keeps ids from repeating
     * across threads until the int wraps.
     */
    private static final AtomicInteger sNextId = new AtomicInteger(1);
    /**
     * Static and volatile, so every controller reads the latest session id, whichever thread set
     * it.
     */
    private static volatile String sSID;
    private static volatile String sSecretKey;

    private final Handler mResponseHandler;
    private final IActionController mActionController;
    private final String mPathSegment;
    /**
     * Read once per answer in onResponse; after it is replaced, later answers go to the new
     * processor.
     */
    private E mResultProcessor;
    private IOperationCallback mOperationCallback;

    protected AbsApiController(Handler responseHandler, IActionController actionController, String pathSegment) {
        mResponseHandler = responseHandler;
        mActionController = actionController;
        mPathSegment = pathSegment;
    }

    /** Id under which a scheduled action is started, so that it can be cancelled; -1 for none. */
    public abstract int getScheduledActionId(IAction<?> action);

    public void setResultProcessor(E resultProcessor) {
        mResultProcessor = resultProcessor;
    }

    public E getResultProcessor() {
        return mResultProcessor;
    }

    public void setSID(String sid) {
        sSID = sid;
    }

    public String getSID() {
        return sSID;
    }

    public void setSecretKey(String secretKey) {
        sSecretKey = secretKey;
    }

    public String getSecretKey() {
        return sSecretKey;
    }

    protected int initAction(IAction<?> action) {
        return initAction(action, 0L);
    }

    /**
     * Used by the server-side calls (token check, gift content); they go out like any other.
     */
    protected int initAction(IAction<?> action, boolean immediately) {
        return initAction(action, 0L);
    }

    protected int initAction(IAction<?> action, long delay) {
        int scheduledId = getScheduledActionId(action);
        // Example: when getScheduledActionId returns -1 and the counter stands at 5, this action
        // gets id 5 and the next one gets 6.
        int id = scheduledId != -1 ? scheduledId : sNextId.getAndIncrement();
        Intent intent = new Intent();
        intent.putExtra("ACTION_PARAM", action);
        // Each request gets a new receiver bound to the response handler, so its answer is
        // delivered on that handler's thread.
        intent.putExtra("RECEIVER_PARAM", new ResponseReceiver(mResponseHandler));
        intent.putExtra("SERVER_TYPE", ServerType.RAVE);
        intent.putExtra("API_PATH_PARAM", mPathSegment);
        // Before any session is set, the extra is left out instead of being sent as null.
        if (sSID != null) {
            intent.putExtra("SID_PARAM", sSID);
        }
        mActionController.startAction(id, intent, delay);
        return id;
    }

    /**
     * Hands an answer to the processor. A bundle with neither a result nor an error (the request
     * failed, or was stored while offline) gives an error, except for a pending action.
     */
    protected void onResponse(Bundle bundle) {
        E processor = mResultProcessor;
        // Without a processor, the answer is dropped and nothing is reported.
        if (processor == null || bundle == null) {
            return;
        }
        Object action = bundle.getSerializable("ACTION_PARAM");
        Object result = bundle.getSerializable(AbsServer.RESULT_PARAM);
        ErrorEntity error = (ErrorEntity) bundle.getSerializable(AbsServer.ERROR_PARAM);
        if (result != null) {
            // The processor method is found by the action's simple class name: a CheckUser
            // action's result goes to a method named CheckUser.
            dispatch(processor, action.getClass().getSimpleName(), result, bundle);
        } else if (error != null) {
            processor.Error(error);
        } else if (!(action instanceof IPendingAction)) {
            // Reached only when neither a result nor an error came and the action is not pending;
            // a pending action without an answer is ignored, since it was stored to be sent later.
            ErrorEntity noAnswer = new ErrorEntity();
            noAnswer.getError().setMessage("No answer from the server");
            processor.Error(noAnswer);
        }
    }

    private static void dispatch(Object processor, String name, Object result, Bundle bundle) {
        // getMethods lists only public methods, inherited ones included, in no fixed order; the
        // first one that fits is used.
        for (Method method : processor.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            // A method fits when its name matches, it takes one or two parameters, and its first
            // parameter accepts the result's runtime type.
            if (!method.getName().equals(name) || params.length == 0 || params.length > 2
                    || !params[0].isInstance(result)) {
                continue;
            }
            try {
                method.setAccessible(true);
                if (params.length == 1) {
                    method.invoke(processor, result);
                } else {
                    // A two-parameter method also receives the whole answer bundle, which still
                    // holds the original action under ACTION_PARAM.
                    method.invoke(processor, result, bundle);
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                // The processor's own runtime exception is rethrown unwrapped; a checked one is
                // wrapped in a RuntimeException.
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        // Renaming an action class without renaming its processor method ends here, on the thread
        // that delivers the answer.
        throw new IllegalStateException(processor.getClass().getName() + " has no method " + name);
    }

    @Override
    public void setOperationCallback(IOperationCallback operationCallback) {
        mOperationCallback = operationCallback;
    }

    @Override
    public void publishOperationResult(int operationID, Object result) {
        // Does nothing until setOperationCallback has been called.
        if (mOperationCallback != null) {
            mOperationCallback.publishResult(operationID, result);
        }
    }

    @Override
    public void publishError(int operationID, String error) {
        if (mOperationCallback != null) {
            mOperationCallback.error(operationID, error);
        }
    }

    /**
     * An inner class, so each receiver calls onResponse of the controller that created it.
     */
    private final class ResponseReceiver extends ResultReceiver {
        ResponseReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // resultCode is not looked at; only the contents of the bundle decide the outcome.
            onResponse(resultData);
        }
    }
}
