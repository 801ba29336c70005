/*
 * The listener receives the scroll view itself along with the atEnd flag, so one listener can tell
 * several views apart.
 */
package com.telvator.bfglib.bfgutils.bfgViewUtils;

/**
 * Scroll view of the SDK's screens. This file holds so far only the listener told when the view
 * has been scrolled to its end.
 */
public class bfgScrollView {
    public interface bfgScrollToEndListener {
        void onScrolledToEnd(bfgScrollView scrollView, boolean atEnd);
    }
}
