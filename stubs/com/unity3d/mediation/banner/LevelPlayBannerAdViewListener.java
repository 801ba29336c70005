// Stand-in for Unity LevelPlay SDK: LevelPlayBannerAdViewListener, with only the members the Mono peers declare.
package com.unity3d.mediation.banner;

public interface LevelPlayBannerAdViewListener {
    void onAdLoaded(com.unity3d.mediation.LevelPlayAdInfo info);

    void onAdLoadFailed(com.unity3d.mediation.LevelPlayAdError error);

    default void onAdClicked(com.unity3d.mediation.LevelPlayAdInfo info) { }

    default void onAdCollapsed(com.unity3d.mediation.LevelPlayAdInfo info) { }

    default void onAdDisplayed(com.unity3d.mediation.LevelPlayAdInfo info) { }

    default void onAdExpanded(com.unity3d.mediation.LevelPlayAdInfo info) { }

    default void onAdLeftApplication(com.unity3d.mediation.LevelPlayAdInfo info) { }

    default void onAdDisplayFailed(com.unity3d.mediation.LevelPlayAdInfo info, com.unity3d.mediation.LevelPlayAdError error) { }
}
