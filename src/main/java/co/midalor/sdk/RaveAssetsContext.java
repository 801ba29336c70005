/*
 * Serves one shared, stateless instance that scenes use to turn display keys into shown text.
 */
package co.midalor.sdk;

import android.content.Context;

import co.midalor.xmlscene.IAssetsContext;

/**
 * Resolves the SDK's display texts by key: a key that names a string resource of the app gives
 * that string (so an app can translate or replace it), any other key is shown as it is.
 */
public class RaveAssetsContext implements IAssetsContext {

    private static final RaveAssetsContext instance = new RaveAssetsContext();

    public static RaveAssetsContext getInstance() {
        return instance;
    }

    @Override
    public String getString(Context context, String key) {
        // Only keys shaped like identifiers are looked up. "sign_in_title" is tried as a string
        // resource, while "Sign in" fails the pattern and comes back unchanged. A null context or
        // key, or a name with no resource (getIdentifier gives 0), also returns the key itself.
        if (context != null && key != null && key.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        return key;
    }

    public CharSequence getString(Context context, CharSequence key) {
        return key == null ? null : getString(context, key.toString());
    }
}
