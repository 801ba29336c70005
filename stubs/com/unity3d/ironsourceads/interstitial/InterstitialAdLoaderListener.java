// Stand-in for Unity ironsourceads SDK: InterstitialAdLoaderListener, with only the members the Mono peers declare.
package com.unity3d.ironsourceads.interstitial;

public interface InterstitialAdLoaderListener {
    void onInterstitialAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError error);

    void onInterstitialAdLoaded(InterstitialAd ad);
}
