// Stand-in for ironSource ad quality SDK: ISAdQualityAdType, a type the Mono peers only pass on.
package com.ironsource.adqualitysdk.sdk;

/**
 * This enum has no constants, unlike ironSource's, so null is the only value that can be passed.
 */
public enum ISAdQualityAdType {
}
