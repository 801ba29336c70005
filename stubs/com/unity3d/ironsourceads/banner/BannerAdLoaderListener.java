// Stand-in for Unity ironsourceads SDK: BannerAdLoaderListener, with only the members the Mono peers declare.
package com.unity3d.ironsourceads.banner;

public interface BannerAdLoaderListener {
    void onBannerAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError error);

    void onBannerAdLoaded(BannerAdView adView);
}
