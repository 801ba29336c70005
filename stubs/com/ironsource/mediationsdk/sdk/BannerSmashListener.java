// Stand-in for ironSource mediation SDK: BannerSmashListener, with only the members the Mono peers declare.
package com.ironsource.mediationsdk.sdk;

public interface BannerSmashListener {
    void onBannerAdClicked();

    default void onBannerAdClicked(java.util.Map data) { }

    void onBannerAdLeftApplication();

    default void onBannerAdLeftApplication(java.util.Map data) { }

    void onBannerAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError error);

    default void onBannerAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError error, java.util.Map data) { }

    void onBannerAdLoaded(android.view.View view, android.widget.FrameLayout.LayoutParams params);

    default void onBannerAdLoaded(android.view.View view, android.widget.FrameLayout.LayoutParams params, java.util.Map data) { }

    void onBannerAdScreenDismissed();

    default void onBannerAdScreenDismissed(java.util.Map data) { }

    void onBannerAdScreenPresented();

    default void onBannerAdScreenPresented(java.util.Map data) { }

    void onBannerAdShown();

    default void onBannerAdShown(java.util.Map data) { }

    void onBannerInitFailed(com.ironsource.mediationsdk.logger.IronSourceError error);

    default void onBannerInitFailed(com.ironsource.mediationsdk.logger.IronSourceError error, java.util.Map data) { }

    void onBannerInitSuccess();

    default void onBannerInitSuccess(java.util.Map data) { }
}
