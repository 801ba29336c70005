/*
 * Each public method builds one action, sets its query or its user uuid, and starts it through
 * initAction. It returns the id, and the answer later reaches the IUserApiResponseProcessor set on
 * this controller. None of these actions is scheduled, so every call gets a fresh counter id.
 */
package co.midalor.sdk.system.net.action.v2.users;

import android.os.Handler;

import co.midalor.sdk.system.net.action.IActionController;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.enums.SearchBy;
import co.midalor.sdk.system.net.controllers.AbsApiController;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the actions under the "users" path segment.
 */
public class UserApiController extends AbsApiController<IUserApiResponseProcessor> {

    private static final String PATH_SEGMENT = "users";

    public UserApiController(Handler responseHandler, IActionController actionController) {
        super(responseHandler, actionController, PATH_SEGMENT);
    }

    /**
     * The field's lower-cased name is the query key: EMAIL and "a@b.c" give "email=a%40b.c".
     */
    public int getUsersByField(SearchBy field, String keyword) {
        GetUsersByField action = new GetUsersByField();
        Map<String, String> query = new HashMap<String, String>(1);
        // Locale.ROOT keeps the key the same on every device; under a Turkish locale, EMAIL would
        // otherwise lower-case with a dotless i.
        query.put(field.name().toLowerCase(Locale.ROOT), keyword);
        action.prepareAction(query);
        return initAction(action);
    }

    public int getUsersByUuid(String uuid) {
        GetUsersByUuid action = new GetUsersByUuid();
        action.setUserUuid(uuid);
        return initAction(action);
    }

    public int checkUser(String email) {
        CheckUser action = new CheckUser();
        Map<String, String> query = new HashMap<String, String>(1);
        query.put("email", email);
        action.prepareAction(query);
        return initAction(action);
    }

    @Override
    public int getScheduledActionId(IAction<?> action) {
        // Returning -1 means the action is not scheduled, so initAction takes the next id from the
        // shared counter.
        return -1;
    }
}
