/*
 * Adds no behaviour of its own: its only constructor passes the context and XML attributes
 * straight to the library layout, so it is built by inflating a layout.
 */
package com.BeldeRa.PhotoEditor.PhotoED.custom_class.SlidingUpPanel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The editor's sliding panel: the AndroidSlidingUpPanel layout under the app's own name, so its
 * PanelState and PanelSlideListener are reached through this class.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
