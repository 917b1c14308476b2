/*
 * Gives typed access to the ten required children of the email-entry layout, whose root is a
 * CoordinatorLayout. bind looks each child up by resource id in declaration order. It stops at the
 * first absent one and throws a NullPointerException carrying that view's resource name. Otherwise
 * it passes all ten to the private constructor. The object keeps only final references, and
 * getRoot hands back the root that was bound.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.parking.core.ui.widgets.AlphaButton;
import io.parking.core.ui.widgets.LoadingButton;

import park.princeton.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Created only through bind; there is no inflate method here, so the caller supplies a tree it
 * inflated.
 */
public final class EmailEntryBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LoadingButton acceptButton;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  /**
   * phoneButton is an AlphaButton and phoneButtonLayout is a separate LinearLayout; both are
   * required and each is looked up by its own id.
   */
  @NonNull
  public final AlphaButton phoneButton;

  @NonNull
  public final LinearLayout phoneButtonLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Plain View type, so callers get only View methods without casting.
   */
  @NonNull
  public final View underline;

  /**
   * Only assigns fields; null safety rests on bind never calling it with a missing view.
   */
  private EmailEntryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LoadingButton acceptButton, @NonNull ImageView clearButton,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull AlphaButton phoneButton, @NonNull LinearLayout phoneButtonLayout,
      @NonNull TextView textView, @NonNull TextView titleTextView,
      @NonNull MaterialToolbar toolbar, @NonNull View underline) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.clearButton = clearButton;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.phoneButton = phoneButton;
    this.phoneButtonLayout = phoneButtonLayout;
    this.textView = textView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.underline = underline;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * A root that is not a CoordinatorLayout makes the final cast throw ClassCastException, but only
   * after every child lookup has passed.
   */
  @NonNull
  public static EmailEntryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // id is reassigned before every lookup; if acceptButton and clearButton are found and
      // emailEditText is not, the break leaves id at R.id.emailEditText.
      id = R.id.acceptButton;
      LoadingButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.phoneButton;
      AlphaButton phoneButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneButton == null) {
        break missingId;
      }

      id = R.id.phoneButtonLayout;
      LinearLayout phoneButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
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

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded, so every argument is non-null.
      return new EmailEntryBinding((CoordinatorLayout) rootView, acceptButton, clearButton,
          emailEditText, emailInputLayout, phoneButton, phoneButtonLayout, textView, titleTextView,
          toolbar, underline);
    }
    // Resolves the id to its resource name, so the error message reads as a view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
