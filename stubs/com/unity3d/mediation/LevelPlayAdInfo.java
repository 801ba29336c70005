// Stand-in for Unity LevelPlay SDK: LevelPlayAdInfo, a type the Mono peers only pass on.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
}
