/*
 * Issues the config request: getConfig builds a GetConfig action for an app uuid, hands it to the
 * inherited initAction and returns initAction's result. The controller is registered under the
 * "config" path segment.
 */
package co.midalor.sdk.system.net.action.v2.config;

import android.os.Handler;

import co.midalor.sdk.system.net.action.IActionController;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.controllers.AbsApiController;

public class ConfigApiController extends AbsApiController<IConfigApiResponseProcessor> implements
        IConfigApiController {

    @SuppressWarnings("unused")
    private static final String TAG = ConfigApiController.class.getSimpleName();

    private static final String PATH_SEGMENT = "config";

    protected ConfigApiController(final Handler responseToUiHandler,
            final IActionController actionController) {
        super(responseToUiHandler, actionController, PATH_SEGMENT);
    }

    @Override
    public int getConfig(final String appUuid) {
        GetConfig action = new GetConfig();
        action.setAppUuid(appUuid);
        return initAction(action);
    }

    @Override
    public int getScheduledActionId(IAction<?> action) {
        // No action of this controller is treated as scheduled; -1 is returned for every action
        // passed in.
        return -1;
    }
}
