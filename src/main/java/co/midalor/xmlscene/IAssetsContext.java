package co.midalor.xmlscene;

import android.content.Context;

/**
 * Resolves the texts of a scene (text and placeholder values are keys).
 */
public interface IAssetsContext {
    String getString(Context context, String key);
}
