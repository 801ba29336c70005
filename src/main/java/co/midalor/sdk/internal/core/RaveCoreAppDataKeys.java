/*
 * RaveAppDataKeysManagerImpl implements this; its updateStatus fetches the state again and reports
 * only completion.
 */
package co.midalor.sdk.internal.core;

import co.midalor.sdk.RaveCompletionListener;

/** What the SDK asks of the app data keys manager: fetch the keys' state again (after a merge). */
public interface RaveCoreAppDataKeys {

    void updateStatus(RaveCompletionListener listener);
}
