// Stand-in for ironSource mediation SDK: AdapterAdListener, with only the members the Mono peers declare.
package com.ironsource.mediationsdk.adunit.adapter.internal.listener;

public interface AdapterAdListener {
    void onAdClicked();

    default void onAdClicked(java.util.Map data) { }

    void onAdLoadFailed(com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType errorType, int errorCode, String errorMessage);

    default void onAdLoadFailed(com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType errorType, int errorCode, String errorMessage, java.util.Map data) { }

    void onAdLoadSuccess();

    default void onAdLoadSuccess(java.util.Map data) { }

    void onAdOpened();

    default void onAdOpened(java.util.Map data) { }

    void onAdShowFailed(int errorCode, String errorMessage);

    default void onAdShowFailed(int errorCode, String errorMessage, java.util.Map data) { }
}
