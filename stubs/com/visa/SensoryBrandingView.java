/*
 * Stand-in for Visa's Sensory Branding SDK view (com.visa.SensoryBrandingView; the SDK is not on
 * Maven Central). A plain view: it plays no animation or sound, and animate(completion) reports
 * completion, without an error, on the next turn of the main thread.
 */
package com.visa;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SensoryBrandingView extends View {
    private boolean soundEnabled;

    public SensoryBrandingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colour shown behind the branding animation. */
    public int getBackdropColor() {
        return Color.WHITE;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    /** Plays the branding, then calls completion with the error that stopped it, or null. */
    public void animate(Function1<? super Throwable, Unit> completion) {
        post(() -> completion.invoke(null));
    }
}
