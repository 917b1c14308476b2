package io.parking.core.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;

/**
 * A button that can show a progress spinner in place of its text while the action it started is
 * running; it cannot be clicked meanwhile.
 */
public class LoadingButton extends FrameLayout {
    private final Button button;
    private final ProgressBar progressBar;
    private String buttonText;
    private int buttonColor;
    private boolean loading;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new MaterialButton(context);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        // 24dp square, e.g. 72 px at density 3.0.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        // Above the button, whose elevation would otherwise draw it over its later sibling.
        progressBar.setElevation(16 * getResources().getDisplayMetrics().density);
        // The label may come from the layout (android:text); the screens may set another.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        // The label was copied out of the array before it is recycled.
        a.recycle();
        if (text != null) {
            setButtonText(text.toString());
        }
    }

    public Button getButton() {
        return button;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The same state as isLoading(), for callers that read it as a plain property. */
    public boolean getLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The label is cleared while loading but kept in buttonText, so setLoading(false) brings
        // it back.
        button.setText(loading ? null : buttonText);
        // Only clickability changes; the enabled state and its look stay as they were.
        button.setClickable(!loading);
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        // While loading, a new label is only stored and appears when loading ends.
        if (!loading) {
            button.setText(buttonText);
        }
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        // Tints the inner button's background; buttonColor itself is only kept for the getter.
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(buttonColor));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passed on because the inner button takes the clicks and enabling this frame does not
        // reach its children.
        button.setEnabled(enabled);
    }
}
