// Stand-in for ironSource mediation SDK: ISDemandOnlyInterstitialListener, with only the members the Mono peers declare.
package com.ironsource.mediationsdk.demandOnly;

public interface ISDemandOnlyInterstitialListener {
    void onInterstitialAdClicked(String instanceId);

    void onInterstitialAdClosed(String instanceId);

    void onInterstitialAdLoadFailed(String instanceId, com.ironsource.mediationsdk.logger.IronSourceError error);

    void onInterstitialAdOpened(String instanceId);

    void onInterstitialAdReady(String instanceId);

    void onInterstitialAdShowFailed(String instanceId, com.ironsource.mediationsdk.logger.IronSourceError error);
}
