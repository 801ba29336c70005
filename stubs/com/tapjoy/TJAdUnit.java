// Stand-in for Tapjoy SDK: TJAdUnit, with only the members the Mono peers declare.
package com.tapjoy;

public class TJAdUnit {
    public interface TJAdUnitVideoListener {
        void onVideoCompleted();

        void onVideoError(String message);

        void onVideoStart();
    }

    public interface TJAdUnitWebViewListener {
        void onClick();

        void onClosed();

        void onContentReady();
    }
}
