// Stand-in for Unity ironsourceads SDK: InterstitialAd, a type the Mono peers only pass on.
package com.unity3d.ironsourceads.interstitial;

public class InterstitialAd {
}
