// Stand-in for Unity LevelPlay SDK: LevelPlayRewardedAdListener, with only the members the Mono peers declare.
package com.unity3d.mediation.rewarded;

public interface LevelPlayRewardedAdListener {
    void onAdLoaded(com.unity3d.mediation.LevelPlayAdInfo info);

    void onAdLoadFailed(com.unity3d.mediation.LevelPlayAdError error);

    void onAdDisplayed(com.unity3d.mediation.LevelPlayAdInfo info);

    default void onAdClicked(com.unity3d.mediation.LevelPlayAdInfo info) { }

    default void onAdClosed(com.unity3d.mediation.LevelPlayAdInfo info) { }

    default void onAdDisplayFailed(com.unity3d.mediation.LevelPlayAdError error, com.unity3d.mediation.LevelPlayAdInfo info) { }

    default void onAdInfoChanged(com.unity3d.mediation.LevelPlayAdInfo info) { }

    void onAdRewarded(LevelPlayReward reward, com.unity3d.mediation.LevelPlayAdInfo info);
}
