/*
 * Binds an already-inflated code-verification layout whose root is a ConstraintLayout to eight
 * required children. These include a custom CodeField, a plain EditText, text views for the title,
 * instructions and errors, a toolbar, and two buttons. There is no inflate method, so callers pass
 * an existing view to bind. The bind method checks the ids in field order, then builds the
 * instance through the private constructor or throws a NullPointerException naming the first
 * missing id. The class holds only references; it does not connect the code field to the edit text
 * or to the buttons.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import io.parking.core.ui.widgets.AlphaButton;
import io.parking.core.ui.widgets.LoadingButton;
import io.parking.core.ui.widgets.codeentry.CodeField;

import park.princeton.R;

public final class VerifyCodeBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the incoming view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the project's CodeField. The assignment in bind casts to it, so a view of another
   * class under R.id.codeField throws ClassCastException.
   */
  @NonNull
  public final CodeField codeField;

  /**
   * Required like every other child: if no view with R.id.editPinHidden is under the root, bind
   * throws and no binding is made.
   */
  @NonNull
  public final EditText editPinHidden;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final TextView instructionTextView;

  @NonNull
  public final AlphaButton resetButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * LoadingButton, while resetButton above is an AlphaButton. Each lookup result is cast to its
   * own declared type, so the two ids cannot hold the same view class unless it fits both types.
   */
  @NonNull
  public final LoadingButton verifyButton;

  private VerifyCodeBinding(@NonNull ConstraintLayout rootView, @NonNull CodeField codeField,
      @NonNull EditText editPinHidden, @NonNull TextView errorView,
      @NonNull TextView instructionTextView, @NonNull AlphaButton resetButton,
      @NonNull TextView titleTextView, @NonNull MaterialToolbar toolbar,
      @NonNull LoadingButton verifyButton) {
    this.rootView = rootView;
    this.codeField = codeField;
    this.editPinHidden = editPinHidden;
    this.errorView = errorView;
    this.instructionTextView = instructionTextView;
    this.resetButton = resetButton;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.verifyButton = verifyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The children may sit at any depth below rootView, because findChildViewById searches the tree
   * under it. Only the first missing id is reported.
   */
  @NonNull
  public static VerifyCodeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // A failed lookup breaks out of this block with id still naming it. For example, with
    // errorView missing, id stays R.id.errorView and the five later ids go unchecked.
    missingId: {
      id = R.id.codeField;
      CodeField codeField = ViewBindings.findChildViewById(rootView, id);
      if (codeField == null) {
        break missingId;
      }

      id = R.id.editPinHidden;
      EditText editPinHidden = ViewBindings.findChildViewById(rootView, id);
      if (editPinHidden == null) {
        break missingId;
      }

      id = R.id.errorView;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.instructionTextView;
      TextView instructionTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionTextView == null) {
        break missingId;
      }

      id = R.id.resetButton;
      AlphaButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.verifyButton;
      LoadingButton verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new VerifyCodeBinding((ConstraintLayout) rootView, codeField, editPinHidden, errorView,
          instructionTextView, resetButton, titleTextView, toolbar, verifyButton);
    }
    // Turns the failing numeric id into its full resource name, so the thrown message points to
    // the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
