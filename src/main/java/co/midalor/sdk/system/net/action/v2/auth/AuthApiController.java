/*
 * Each public method builds a new auth action, configures it and passes it to initAction,
 * returning that call's int to the caller. Because every call creates its own action, no action is
 * shared between requests. Answers are handled by an IAuthApiResponseProcessor, the controller's
 * type parameter.
 */
package co.midalor.sdk.system.net.action.v2.auth;

import android.os.Handler;

import co.midalor.sdk.system.net.action.IActionController;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.enums.EnterType;
import co.midalor.sdk.system.net.controllers.AbsApiController;

/**
 * Builds the actions under the "auth" path segment: register, sessions and device.
 */
public class AuthApiController extends AbsApiController<IAuthApiResponseProcessor> {

    private static final String PATH_SEGMENT = "auth";

    public AuthApiController(Handler responseHandler, IActionController actionController) {
        super(responseHandler, actionController, PATH_SEGMENT);
    }

    /**
     * A null type opens a session with the user name (or device) in the builder.
     */
    public int postSessions(EnterType type, PostSessions.PostSessionsEntityBuilder builder) {
        PostSessions action = new PostSessions();
        // For a null type the setter is skipped, so the action keeps the enter type PostSessions
        // was created with.
        if (type != null) {
            action.setEnterType(type);
        }
        // The body and enter type are set before initAction, so initAction receives a finished
        // action.
        action.initEntity(builder);
        return initAction(action);
    }

    /**
     * A null type registers an anonymous user.
     */
    public int postRegister(EnterType type, PostRegister.PostRegisterEntityBuilder builder) {
        PostRegister action = new PostRegister();
        if (type != null) {
            action.setEnterType(type);
        }
        action.initEntity(builder);
        return initAction(action);
    }

    public int postDevice(PostDevice.PostDeviceEntityBuilder builder) {
        PostDevice action = new PostDevice();
        action.initEntity(builder);
        return initAction(action);
    }

    public int deleteSessions() {
        return initAction(new DeleteSessions());
    }

    @Override
    public int getScheduledActionId(IAction<?> action) {
        // Returns -1 for every auth action, whatever its kind.
        return -1;
    }
}
