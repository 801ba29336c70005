// Stand-in for Leanplum SDK: StartCallback, with only the members the Mono peers declare.
package com.leanplum.callbacks;

public abstract class StartCallback {
    public abstract void onResponse(boolean success);
}
