// Stand-in for Unity LevelPlay SDK: LevelPlayInitError, a type the Mono peers only pass on.
package com.unity3d.mediation;

public class LevelPlayInitError {
}
