// Stand-in for Tapjoy SDK: TJPlacementVideoListener, with only the members the Mono peers declare.
package com.tapjoy;

public interface TJPlacementVideoListener {
    void onVideoComplete(TJPlacement placement);

    void onVideoError(TJPlacement placement, String message);

    void onVideoStart(TJPlacement placement);
}
