/*
 * Returns nothing, so any outcome must reach the caller some other way.
 */
package co.midalor.sdk.system.net.action;

import android.content.Intent;

/**
 * Starts the request intents the API controllers build, under the given id and after the given
 * delay in ms.
 */
public interface IActionController {

    void startAction(int id, Intent intent, long timeout);
}
