// Stand-in for Unity ironsourceads SDK: InitListener, with only the members the Mono peers declare.
package com.unity3d.ironsourceads;

public interface InitListener {
    void onInitFailed(com.ironsource.mediationsdk.logger.IronSourceError error);

    void onInitSuccess();
}
