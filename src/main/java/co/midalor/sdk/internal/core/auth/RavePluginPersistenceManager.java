/*
 * Stores each plugin's token under its group name in a private preferences file. Writes use
 * commit, so they are on disk when the call returns. A backup map of every group can be taken and
 * later written back in place of whatever is stored then.
 */
package co.midalor.sdk.internal.core.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the connect plugins' tokens across starts, each plugin's under its own group name. A
 * backup of all groups can be taken and put back (around a re-login after an account merge).
 */
public class RavePluginPersistenceManager {

    private static final String PREFS_NAME = "RavePluginTokens";

    /**
     * Not final; setContext swaps it, and prefs() always uses the current one.
     */
    private Context context;

    public RavePluginPersistenceManager(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getToken(String group) {
        return prefs().getString(group, null);
    }

    /** A null token removes the group's token. */
    public void setToken(String group, String token) {
        if (token == null) {
            // Removing means getToken returns null again, the same as for a group never set.
            prefs().edit().remove(group).commit();
        } else {
            prefs().edit().putString(group, token).commit();
        }
    }

    public Map<String, String> getTokenGroupsBackup() {
        Map<String, String> backup = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // String.valueOf turns any value that is not a string into text; a stored null becomes
            // the text null.
            backup.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return backup;
    }

    public void restoreTokenGroupsFromBackup(Map<String, String> backup) {
        // Cleared in the same edit, so groups missing from the backup are gone after the restore,
        // and a single commit writes it all.
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Map.Entry<String, String> entry : backup.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    public void clear() {
        prefs().edit().clear().commit();
    }
}
