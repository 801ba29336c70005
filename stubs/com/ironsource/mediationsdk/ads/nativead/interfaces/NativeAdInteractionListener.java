// Stand-in for ironSource mediation SDK: NativeAdInteractionListener, with only the members the Mono peers declare.
package com.ironsource.mediationsdk.ads.nativead.interfaces;

public interface NativeAdInteractionListener {
    void onAdClicked(com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd ad, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo info);

    void onAdImpression(com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd ad, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo info);
}
