// Stand-in for ironSource ad quality SDK: ISAdQualityAdListener, with only the members the Mono peers declare.
package com.ironsource.adqualitysdk.sdk;

public interface ISAdQualityAdListener {
    void adClosed(String adUnitId, com.ironsource.adqualitysdk.sdk.ISAdQualityAdType adType);

    void adDisplayed(String adUnitId, com.ironsource.adqualitysdk.sdk.ISAdQualityAdType adType);
}
