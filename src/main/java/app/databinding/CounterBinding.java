/*
 * Binds the views of a counter card whose root is a CardView: a title, an underline, a value, and
 * minus and plus buttons with their images. There is no inflate method, so callers inflate the
 * layout themselves and pass its root to bind. bind resolves all seven children in a fixed order
 * and returns only when each one is found, so every public field is non-null.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import park.princeton.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CounterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView counterTitle;

  @NonNull
  public final LinearLayout counterUnderline;

  @NonNull
  public final TextView counterValue;

  @NonNull
  public final CardView minusButton;

  @NonNull
  public final ImageView minusImage;

  @NonNull
  public final CardView plusButton;

  @NonNull
  public final ImageView plusImage;

  /**
   * Private, so bind is the only caller, and the null checks there cover every argument.
   */
  private CounterBinding(@NonNull CardView rootView, @NonNull TextView counterTitle,
      @NonNull LinearLayout counterUnderline, @NonNull TextView counterValue,
      @NonNull CardView minusButton, @NonNull ImageView minusImage, @NonNull CardView plusButton,
      @NonNull ImageView plusImage) {
    this.rootView = rootView;
    this.counterTitle = counterTitle;
    this.counterUnderline = counterUnderline;
    this.counterValue = counterValue;
    this.minusButton = minusButton;
    this.minusImage = minusImage;
    this.plusButton = plusButton;
    this.plusImage = plusImage;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CounterBinding bind(@NonNull View rootView) {
    // Each step stores the id before its lookup, so a break leaves id naming the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.counterTitle;
      TextView counterTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (counterTitle == null) {
        break missingId;
      }

      id = R.id.counterUnderline;
      LinearLayout counterUnderline = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (counterUnderline == null) {
        // For example, if counterTitle is found but counterUnderline is not, the block exits here
        // with id set to counterUnderline, and counterValue and the four button views are never
        // looked up.
        break missingId;
      }

      id = R.id.counterValue;
      TextView counterValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (counterValue == null) {
        break missingId;
      }

      id = R.id.minusButton;
      CardView minusButton = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.minusImage;
      ImageView minusImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (minusImage == null) {
        break missingId;
      }

      id = R.id.plusButton;
      CardView plusButton = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.plusImage;
      ImageView plusImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (plusImage == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the given view is not a CardView, even when
      // every child was found.
      return new CounterBinding((CardView) rootView, counterTitle, counterUnderline, counterValue,
          minusButton, minusImage, plusButton, plusImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
