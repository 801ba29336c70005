// Stand-in for Unity ironsourceads SDK: RewardedAd, a type the Mono peers only pass on.
package com.unity3d.ironsourceads.rewarded;

public class RewardedAd {
}
