// Stand-in for Unity LevelPlay SDK: LevelPlayAdError, a type the Mono peers only pass on.
package com.unity3d.mediation;

public class LevelPlayAdError {
}
