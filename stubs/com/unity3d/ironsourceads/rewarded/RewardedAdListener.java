// Stand-in for Unity ironsourceads SDK: RewardedAdListener, with only the members the Mono peers declare.
package com.unity3d.ironsourceads.rewarded;

public interface RewardedAdListener {
    void onRewardedAdClicked(RewardedAd ad);

    void onRewardedAdDismissed(RewardedAd ad);

    void onRewardedAdFailedToShow(RewardedAd ad, com.ironsource.mediationsdk.logger.IronSourceError error);

    void onRewardedAdShown(RewardedAd ad);

    void onUserEarnedReward(RewardedAd ad);
}
