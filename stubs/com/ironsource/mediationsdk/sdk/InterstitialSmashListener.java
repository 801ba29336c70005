// Stand-in for ironSource mediation SDK: InterstitialSmashListener, with only the members the Mono peers declare.
package com.ironsource.mediationsdk.sdk;

public interface InterstitialSmashListener {
    void onInterstitialAdClicked();

    default void onInterstitialAdClicked(java.util.Map data) { }

    void onInterstitialAdClosed();

    default void onInterstitialAdClosed(java.util.Map data) { }

    void onInterstitialAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError error);

    default void onInterstitialAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError error, java.util.Map data) { }

    void onInterstitialAdOpened();

    default void onInterstitialAdOpened(java.util.Map data) { }

    void onInterstitialAdReady();

    default void onInterstitialAdReady(java.util.Map data) { }

    void onInterstitialAdShowFailed(com.ironsource.mediationsdk.logger.IronSourceError error);

    default void onInterstitialAdShowFailed(com.ironsource.mediationsdk.logger.IronSourceError error, java.util.Map data) { }

    void onInterstitialAdShowSucceeded();

    default void onInterstitialAdShowSucceeded(java.util.Map data) { }

    void onInterstitialAdVisible();

    default void onInterstitialAdVisible(java.util.Map data) { }

    void onInterstitialInitFailed(com.ironsource.mediationsdk.logger.IronSourceError error);

    default void onInterstitialInitFailed(com.ironsource.mediationsdk.logger.IronSourceError error, java.util.Map data) { }

    void onInterstitialInitSuccess();

    default void onInterstitialInitSuccess(java.util.Map data) { }
}
