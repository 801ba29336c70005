/*
 * A single callback with the same arguments as Activity.onActivityResult.
 */
package co.midalor.sdk.ui;

import android.content.Intent;

/** Receives the activity results that the SDK's proxy activities forward. */
public interface ProxyResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
