// Stand-in for ironSource mediation SDK: LevelPlayNativeAd, a type the Mono peers only pass on.
package com.ironsource.mediationsdk.ads.nativead;

public class LevelPlayNativeAd {
}
