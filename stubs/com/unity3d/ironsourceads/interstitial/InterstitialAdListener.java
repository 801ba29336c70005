// Stand-in for Unity ironsourceads SDK: InterstitialAdListener, with only the members the Mono peers declare.
package com.unity3d.ironsourceads.interstitial;

public interface InterstitialAdListener {
    void onInterstitialAdClicked(InterstitialAd ad);

    void onInterstitialAdDismissed(InterstitialAd ad);

    void onInterstitialAdFailedToShow(InterstitialAd ad, com.ironsource.mediationsdk.logger.IronSourceError error);

    void onInterstitialAdShown(InterstitialAd ad);
}
