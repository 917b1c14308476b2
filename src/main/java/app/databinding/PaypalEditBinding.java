/*
 * Exposes the delete button, edit text, header, title and toolbar of an already inflated layout
 * whose root is a RelativeLayout. There is no inflate here, so the caller inflates the layout and
 * calls bind with its root. bind searches the five ids in turn. It returns the filled binding, or
 * throws a NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.LoadingButton;

import park.princeton.R;

public final class PaypalEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The lookup casts to the declared type at the assignment in bind. A view of another class under
   * this id therefore fails there with ClassCastException rather than being reported as missing.
   */
  @NonNull
  public final LoadingButton deleteButton;

  @NonNull
  public final TextView paypalEditText;

  @NonNull
  public final LinearLayout paypalHeader;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  private PaypalEditBinding(@NonNull RelativeLayout rootView, @NonNull LoadingButton deleteButton,
      @NonNull TextView paypalEditText, @NonNull LinearLayout paypalHeader, @NonNull TextView title,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.paypalEditText = paypalEditText;
    this.paypalHeader = paypalHeader;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaypalEditBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.deleteButton;
      LoadingButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.paypalEditText;
      TextView paypalEditText = ViewBindings.findChildViewById(rootView, id);
      if (paypalEditText == null) {
        break missingId;
      }

      id = R.id.paypalHeader;
      LinearLayout paypalHeader = ViewBindings.findChildViewById(rootView, id);
      if (paypalHeader == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when all five views were found. The root must be a RelativeLayout for this
      // cast to succeed.
      return new PaypalEditBinding((RelativeLayout) rootView, deleteButton, paypalEditText,
          paypalHeader, title, toolbar);
    }
    // getResourceName gives the package:type/entry form of the failing id, and that text goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
