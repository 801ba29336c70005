/*
 * Every request goes to /me/app_data_keys, either a GET or a PUT of the selected key, and is
 * queued with a response handler built by handler. That handler parses the selected, rejected and
 * unresolved keys, writes the selected key to this application's AppDataKey row, compares it with
 * the last state seen, tells the observer only when something changed, and then runs the per-call
 * StateHandler. lastSelected and lastUnresolved are the state shared between answers, and every
 * public call checks initialization first.
 */
package co.midalor.sdk.internal.core;

import android.content.Context;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.core.RaveAppDataKeysManager;
import co.midalor.sdk.internal.dao.AppDataKey;
import co.midalor.sdk.internal.dao.AppDataKeyDao;
import co.midalor.sdk.internal.net.RaveServerGateway;
import co.midalor.util.logger.RaveLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current user's application data keys (which save data of the game belongs to the account).
 * The server holds the selected key and, after accounts were merged, the keys still to be chosen
 * between (unresolved) and those dropped (rejected); the selected key is kept in the AppDataKey
 * table too. The state observer hears when the selected key or the unresolved keys change.
 */
public class RaveAppDataKeysManagerImpl extends RaveCoreSupport implements RaveAppDataKeysManager, RaveCoreAppDataKeys {

    private static final String TAG = "RaveAppDataKeysManager";
    private static final String PATH = "/me/app_data_keys";

    /**
     * Null until set; without an observer, changes are only stored.
     */
    private RaveAppDataKeysStateObserver observer;
    /**
     * Null at first, so the first answer that carries a selected key counts as a change.
     */
    private String lastSelected;
    /**
     * Starts empty, so a first answer with no unresolved keys is not a change by itself.
     */
    private List<String> lastUnresolved = new ArrayList<String>();

    /** Hears the state the server answered with. */
    private interface StateHandler {
        /**
         * On failure the key and both lists are null and only the exception is set.
         */
        void onState(String selected, List<String> rejected, List<String> unresolved, RaveException exception);
    }

    public RaveAppDataKeysManagerImpl(Context context) {
        super(context);
    }

    @Override
    public void setStateObserver(RaveAppDataKeysStateObserver observer) {
        this.observer = observer;
    }

    @Override
    public void selectKey(String appDataKey, final RaveCompletionListener listener) {
        // Throws IllegalStateException before anything is sent if MidaLor is not initialized.
        assertInitialized();
        JSONObject body = new JSONObject();
        try {
            body.put("selected", appDataKey);
        } catch (JSONException e) {
            // A body that cannot be built is reported through the listener, and nothing is queued.
            callSafely(TAG, listener, new RaveException(e));
            return;
        }
        // The PUT answer carries the new state, so the cache row and the observer are updated
        // before the listener hears of success or the error; the state values are not passed on.
        send(getServerGateway().createJSONPUTRequest(PATH, body, handler((selected, rejected, unresolved, e) ->
                callSafely(TAG, listener, e))));
    }

    @Override
    public void fetchSelected(final AppDataKeyListener listener) {
        assertInitialized();
        send(getServerGateway().createJSONGETRequest(PATH, null, handler((selected, rejected, unresolved, e) -> {
            try {
                // The listener gets the selected key, or null with the exception; null with no
                // exception means that no key is selected.
                listener.onComplete(e == null ? selected : null, e);
            } catch (Throwable t) {
                // What the listener throws is logged so that it stays inside the response handler.
                RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
            }
        })));
    }

    @Override
    public void fetchCurrentState(final RaveAppDataKeysStateListener listener) {
        assertInitialized();
        send(getServerGateway().createJSONGETRequest(PATH, null, handler((selected, rejected, unresolved, e) -> {
            try {
                // This is the only call whose listener receives the rejected keys; on error all
                // three values are null.
                listener.onComplete(selected, rejected, unresolved, e);
            } catch (Throwable t) {
                RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
            }
        })));
    }

    @Override
    public void updateStatus(final RaveCompletionListener listener) {
        assertInitialized();
        // The same GET as fetchSelected, run for what handler does on the way (cache row, last
        // state, observer); the listener hears only success or failure.
        send(getServerGateway().createJSONGETRequest(PATH, null, handler((selected, rejected, unresolved, e) ->
                callSafely(TAG, listener, e))));
    }

    /** The key selected when the server last answered, from the AppDataKey table. */
    public String getCachedSelectedKey() {
        // Reads local storage only and sends no request; unique() yields null when this
        // application id has no row.
        AppDataKey row = dao().queryBuilder().where(AppDataKeyDao.Properties.AppUuid.eq(appUuid())).unique();
        return row == null ? null : row.getKey();
    }

    private void send(RaveServerGateway.RaveJsonObjectRequest request) {
        getServerGateway().queueRequest(request);
    }

    /** Reads the answer into the state, stores it, tells the observer of a change, then the handler. */
    private RaveServerGateway.RaveServerJSONResponseHandler handler(final StateHandler next) {
        return (response, exception) -> {
            // Errors skip parsing, storing and the change check, so a failed request leaves the
            // last state and the cache row as they were.
            if (exception != null) {
                next.onState(null, null, null, exception);
                return;
            }
            // A JSON null and a missing key both become Java null; optString alone would turn a
            // JSON null into the text "null".
            String selected = response.isNull("selected") ? null : response.optString("selected", null);
            // Missing arrays become empty lists through strings.
            List<String> rejected = strings(response.optJSONArray("rejected"));
            List<String> unresolved = strings(response.optJSONArray("unresolved"));
            // The row is written before the change check, so getCachedSelectedKey already returns
            // the new key while the observer runs.
            store(selected);
            // A null-aware comparison: last "a" and now null is a change, while null both times is
            // not.
            boolean changed = selected == null ? lastSelected != null : !selected.equals(lastSelected);
            // List equality depends on order, so ["x","y"] after ["y","x"] also counts as a
            // change.
            changed |= !unresolved.equals(lastUnresolved);
            lastSelected = selected;
            lastUnresolved = unresolved;
            // What the observer throws is logged so that the per-call handler below still runs.
            if (changed && observer != null) {
                try {
                    observer.appDataKeyStateChanged(selected, unresolved);
                } catch (Throwable t) {
                    RaveLog.e(TAG, "Error calling the app data keys state observer", t);
                }
            }
            next.onState(selected, rejected, unresolved, null);
        };
    }

    private void store(String selected) {
        AppDataKeyDao dao = dao();
        AppDataKey row = dao.queryBuilder().where(AppDataKeyDao.Properties.AppUuid.eq(appUuid())).unique();
        // A null selection deletes this application's row, so the table holds no key when none is
        // selected.
        if (selected == null) {
            if (row != null) {
                dao.delete(row);
            }
        } else {
            // Reusing the existing row's id makes insertOrReplace overwrite that row instead of
            // adding a second one for the same application id, which unique() would then reject.
            dao.insertOrReplace(new AppDataKey(row == null ? null : row.getId(), appUuid(), selected));
        }
    }

    private static AppDataKeyDao dao() {
        // Goes through MidaLor.getManager on every call, so the manager and its DAO session must
        // already exist.
        return MidaLor.getManager().getMediator().getDaoSession().getAppDataKeyDao();
    }

    private static String appUuid() {
        // The application id setting keys the AppDataKey rows, one per application.
        return RaveSettings.get(RaveSettings.General.ApplicationID);
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<String>();
        // A null array gives an empty list; each entry is read as text by optString.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
