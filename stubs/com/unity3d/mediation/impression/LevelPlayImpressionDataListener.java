// Stand-in for Unity LevelPlay SDK: LevelPlayImpressionDataListener, with only the members the Mono peers declare.
package com.unity3d.mediation.impression;

public interface LevelPlayImpressionDataListener {
    void onImpressionSuccess(LevelPlayImpressionData impressionData);
}
