// Stand-in for Unity LevelPlay SDK: LevelPlayImpressionData, a type the Mono peers only pass on.
package com.unity3d.mediation.impression;

public class LevelPlayImpressionData {
}
