// Stand-in for Unity ironsourceads SDK: BannerAdView, a type the Mono peers only pass on.
package com.unity3d.ironsourceads.banner;

public class BannerAdView {
}
