// Stand-in for ironSource mediation SDK: ISDemandOnlyRewardedVideoListener, with only the members the Mono peers declare.
package com.ironsource.mediationsdk.demandOnly;

public interface ISDemandOnlyRewardedVideoListener {
    void onRewardedVideoAdClicked(String instanceId);

    void onRewardedVideoAdClosed(String instanceId);

    void onRewardedVideoAdLoadFailed(String instanceId, com.ironsource.mediationsdk.logger.IronSourceError error);

    void onRewardedVideoAdLoadSuccess(String instanceId);

    void onRewardedVideoAdOpened(String instanceId);

    void onRewardedVideoAdRewarded(String instanceId);

    void onRewardedVideoAdShowFailed(String instanceId, com.ironsource.mediationsdk.logger.IronSourceError error);
}
