// Stand-in for ironSource mediation SDK: RewardedInterstitialListener, with only the members the Mono peers declare.
package com.ironsource.mediationsdk.sdk;

public interface RewardedInterstitialListener {
    void onInterstitialAdRewarded();
}
