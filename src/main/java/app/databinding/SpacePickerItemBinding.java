/*
 * Binds the layout view_space_picker_item, whose root is a MaterialCardView, and exposes that card
 * and its title text. inflate creates the layout and calls bind. bind reads the card straight from
 * the root and looks up only the title by id. It throws a NullPointerException naming the title
 * when the title is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import park.princeton.R;

public final class SpacePickerItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Holds the same object as the root, because bind casts the root into this field rather than
   * searching for it.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView titleTextView;

  private SpacePickerItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacePickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_space_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpacePickerItemBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup. A root of the wrong type therefore throws
    // ClassCastException even when the title is present.
    MaterialCardView cardView = (MaterialCardView) rootView;

    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new SpacePickerItemBinding((MaterialCardView) rootView, cardView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
