/*
 * Holds typed references to the views of the email-entry layout, so callers do not have to look
 * each one up by id. An instance comes either from inflate, which builds the layout, or from bind,
 * which wraps a view tree that already exists; both paths end in bind. bind checks every required
 * child and only then calls the private constructor. All fields are final and set once, so a
 * binding keeps pointing at the views it was bound to and does not follow views added or replaced
 * later.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import park.princeton.R;

public final class EmailEntryBinding2 implements ViewBinding {
  /**
   * The layout's outermost view. bind casts it to FrameLayout, so a tree whose root is another
   * type fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final LinearLayout emailContainer;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout title;

  @NonNull
  public final View underline;

  /**
   * Private, so every instance comes through bind, which has already checked that none of the
   * arguments is null.
   */
  private EmailEntryBinding2(@NonNull FrameLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonConfirm, @NonNull LinearLayout buttonsContainer,
      @NonNull ImageView clearButton, @NonNull LinearLayout emailContainer,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailTextInputLayout,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout title, @NonNull View underline) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.buttonsContainer = buttonsContainer;
    this.clearButton = clearButton;
    this.emailContainer = emailContainer;
    this.emailEditText = emailEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.progressBar = progressBar;
    this.title = title;
    this.underline = underline;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailEntryBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout parameters from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailEntryBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout parameters. The view is
    // added by hand next, which keeps root as the layout's own root instead of the parent that an
    // attaching inflate would return.
    View root = inflater.inflate(R.layout.view_email_entry, parent, false);
    // A true attachToParent with a null parent reaches addView on null and throws
    // NullPointerException, so callers must pass a parent whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailEntryBinding2 bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.emailContainer;
      LinearLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailTextInputLayout;
      TextInputLayout emailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast of rootView to FrameLayout happens
      // here, after the searches.
      return new EmailEntryBinding2((FrameLayout) rootView, buttonCancel, buttonConfirm,
          buttonsContainer, clearButton, emailContainer, emailEditText, emailTextInputLayout,
          progressBar, title, underline);
    }
    // Runs only after a break, when id still holds the last id assigned. For example, if
    // buttonCancel and buttonConfirm are found but buttonsContainer is not, id is
    // R.id.buttonsContainer and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
