/*
 * Stand-in for com.tbuonomo:dotsindicator's WormDotsIndicator (the served 5.1.0 AAR needs Jetpack
 * Compose). The app only places it in layouts and shows or hides it, so it is a plain, empty
 * FrameLayout here, which keeps the pager it is attached to.
 */
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class WormDotsIndicator extends FrameLayout {
    private ViewPager viewPager;

    public WormDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Attaches the pager whose pages the dots stand for (nothing is drawn). */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
