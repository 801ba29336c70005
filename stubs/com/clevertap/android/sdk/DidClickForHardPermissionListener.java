// Stand-in for CleverTap SDK: DidClickForHardPermissionListener, with only the members the Mono peers declare.
package com.clevertap.android.sdk;

public interface DidClickForHardPermissionListener {
    void didCancelPermissionRequest();

    void didClickForHardPermissionWithFallbackSettings(boolean fallbackToSettings);
}
