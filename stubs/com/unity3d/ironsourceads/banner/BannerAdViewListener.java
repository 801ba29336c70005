// Stand-in for Unity ironsourceads SDK: BannerAdViewListener, with only the members the Mono peers declare.
package com.unity3d.ironsourceads.banner;

public interface BannerAdViewListener {
    void onBannerAdClicked(BannerAdView adView);

    void onBannerAdShown(BannerAdView adView);
}
