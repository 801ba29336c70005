// Stand-in for ironSource mediation SDK: NativeAdLoadListener, with only the members the Mono peers declare.
package com.ironsource.mediationsdk.ads.nativead.interfaces;

public interface NativeAdLoadListener {
    void onAdLoadFailed(com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd ad, com.ironsource.mediationsdk.logger.IronSourceError error);

    void onAdLoaded(com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd ad, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo info);
}
