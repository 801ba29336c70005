// Stand-in for Unity LevelPlay SDK: LevelPlayInitListener, with only the members the Mono peers declare.
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitFailed(LevelPlayInitError error);

    void onInitSuccess(LevelPlayConfiguration configuration);
}
