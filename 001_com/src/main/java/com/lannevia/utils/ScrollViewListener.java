/*
 * Callback for a ScrollViewExt's new and previous x, y scroll offsets.
 */
package com.lannevia.utils;

public interface ScrollViewListener {

    void onScrollChanged(ScrollViewExt scrollView,
                         int x, int y, int oldx, int oldy);

}
