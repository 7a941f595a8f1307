/*
 * Callbacks FastScroller fires when a thumb drag starts and when it stops.
 */
package com.dalvinor.ScrollBar;

public interface ScrollDragListener {
    void onFastScrollStart();

    void onFastScrollStop();
}
