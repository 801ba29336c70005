// Stand-in for Unity ironsourceads SDK: RewardedAdLoaderListener, with only the members the Mono peers declare.
package com.unity3d.ironsourceads.rewarded;

public interface RewardedAdLoaderListener {
    void onRewardedAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError error);

    void onRewardedAdLoaded(RewardedAd ad);
}
