/*
 * Stand-in for com.tbuonomo:dotsindicator's WormDotsIndicator (the served 5.1.0 AAR needs Jetpack
 * Compose). The app only places it in layouts and shows or hides it, so it is a plain, empty
 * FrameLayout here.
 */
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WormDotsIndicator extends FrameLayout {
    public WormDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
