// Stand-in for Tune attribution SDK: TuneDeeplinkListener, with only the members the Mono peers declare.
package com.tune;

public interface TuneDeeplinkListener {
    void didFailDeeplink(String error);

    void didReceiveDeeplink(String deeplink);
}
