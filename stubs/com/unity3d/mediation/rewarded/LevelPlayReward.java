// Stand-in for Unity LevelPlay SDK: LevelPlayReward, a type the Mono peers only pass on.
package com.unity3d.mediation.rewarded;

public class LevelPlayReward {
}
