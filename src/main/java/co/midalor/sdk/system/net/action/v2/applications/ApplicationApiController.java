/*
 * Turns application requests into network actions and returns whatever the base controller's
 * initAction gives back for each one. getApplication sends the given app id under the
 * "app_version" key and sets the UUID that GetApplication puts into its path. getGiftsType only
 * sets the UUID. getScheduledActionId returns -1 for any action.
 */
package co.midalor.sdk.system.net.action.v2.applications;

import android.os.Handler;

import co.midalor.sdk.system.net.action.IActionController;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.controllers.AbsApiController;

import java.util.HashMap;
import java.util.Map;

public class ApplicationApiController extends AbsApiController<IApplicationApiResponseProcessor> implements
        IApplicationApiController {

    private static final String PATH_SEGMENT = "applications";

    public ApplicationApiController(Handler uiHandler, IActionController actionController) {
        super(uiHandler, actionController, PATH_SEGMENT);
    }

    @Override
    public int getScheduledActionId(IAction<?> action) {
        return -1;
    }

    @Override
    public int getApplication(String appUuid, String ravePackAppId) {

        // prepare parameters for action
        Map<String, String> requestEntityData = new HashMap<String, String>();
        requestEntityData.put("app_version", ravePackAppId);

        // prepare action
        GetApplication action = new GetApplication();
        // The map goes to prepareAction first; the UUID set next is read only later, when the
        // action builds its path.
        action.prepareAction(requestEntityData);
        action.setAppUuid(appUuid);

        return initAction(action);
    }

    @Override
    public int getGiftsType(String appUuid) {
        GetGiftTypes action = new GetGiftTypes();
        action.setAppUuid(appUuid);

        return initAction(action);
    }
}
