/*
 * Binds a LinearLayout that holds two text views, an end time and a caption. bind checks that both
 * exist before building the instance. There is no inflate method, so the caller must supply a tree
 * that is already inflated.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class TimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView timerCaption;

  private TimerBinding(@NonNull LinearLayout rootView, @NonNull TextView endTime,
      @NonNull TextView timerCaption) {
    this.rootView = rootView;
    this.endTime = endTime;
    this.timerCaption = timerCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      id = R.id.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.timerCaption;
      TextView timerCaption = ViewBindings.findChildViewById(rootView, id);
      if (timerCaption == null) {
        break missingId;
      }

      // Both children have been found, so only the cast of rootView to LinearLayout can still fail
      // here.
      return new TimerBinding((LinearLayout) rootView, endTime, timerCaption);
    }
    // Because endTime is looked up first, a tree missing both children reports the endTime id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
