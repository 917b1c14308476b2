/*
 * Wraps an already inflated layout whose root is a ConstraintLayout, exposing its edit button and
 * label as typed fields. There is no inflate here, so the caller supplies the root view. bind
 * looks up the button and then the label, and throws a NullPointerException naming the first one
 * it cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.AlphaButton;

import park.princeton.R;

public final class EditParkingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AlphaButton editParkingButton;

  @NonNull
  public final TextView label;

  private EditParkingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlphaButton editParkingButton, @NonNull TextView label) {
    this.rootView = rootView;
    this.editParkingButton = editParkingButton;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditParkingBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    // A missing button breaks out before the label is searched, so the exception names the button
    // even when both views are absent.
    missingId: {
      id = R.id.editParkingButton;
      AlphaButton editParkingButton = ViewBindings.findChildViewById(rootView, id);
      if (editParkingButton == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new EditParkingBinding((ConstraintLayout) rootView, editParkingButton, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
