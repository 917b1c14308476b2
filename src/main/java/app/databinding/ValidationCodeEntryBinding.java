/*
 * Binds the validation-code entry layout, a RelativeLayout with twelve required children, to typed
 * fields. Both inflate overloads build the tree from R.layout.view_validation_code_entry,
 * optionally add it to a parent, and pass it to bind. bind resolves the children by resource id in
 * a fixed order and throws a NullPointerException naming the first one absent. The binding keeps
 * only final view references, and getRoot returns the bound RelativeLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

/**
 * Created only through bind or through the inflate methods that end in it.
 */
public final class ValidationCodeEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * buttonCancel and buttonConfirm are plain Buttons, unlike the LoadingButton and AlphaButton
   * types used by other bindings here.
   */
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

  /**
   * progressBar is a separate required view; the binding does not show it, hide it or link it to
   * any button.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * title is a LinearLayout container here, not a TextView; the text view is validationCodeTitle.
   */
  @NonNull
  public final LinearLayout title;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final View underline;

  @NonNull
  public final TextInputEditText validationCodeEditText;

  @NonNull
  public final TextView validationCodeTitle;

  @NonNull
  public final TextInputLayout validationTextInputLayout;

  /**
   * Assigns all thirteen references; null safety depends on bind.
   */
  private ValidationCodeEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonConfirm,
      @NonNull LinearLayout buttonsContainer, @NonNull ImageView clearButton,
      @NonNull LinearLayout emailContainer, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout title, @NonNull ImageView titleImage, @NonNull View underline,
      @NonNull TextInputEditText validationCodeEditText, @NonNull TextView validationCodeTitle,
      @NonNull TextInputLayout validationTextInputLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.buttonsContainer = buttonsContainer;
    this.clearButton = clearButton;
    this.emailContainer = emailContainer;
    this.progressBar = progressBar;
    this.title = title;
    this.titleImage = titleImage;
    this.underline = underline;
    this.validationCodeEditText = validationCodeEditText;
    this.validationCodeTitle = validationCodeTitle;
    this.validationTextInputLayout = validationTextInputLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching.
   */
  @NonNull
  public static ValidationCodeEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValidationCodeEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false during inflation, and the parent, if any, only supplies layout parameters
    // here.
    View root = inflater.inflate(R.layout.view_validation_code_entry, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The RelativeLayout cast at the end runs only after all twelve lookups succeed.
   */
  @NonNull
  public static ValidationCodeEntryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // id is overwritten before each lookup; if the first six views are found and title is not,
      // the break leaves id at R.id.title, the seventh id tried.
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

      id = R.id.titleImage;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      id = R.id.validationCodeEditText;
      TextInputEditText validationCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (validationCodeEditText == null) {
        break missingId;
      }

      id = R.id.validationCodeTitle;
      TextView validationCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (validationCodeTitle == null) {
        break missingId;
      }

      id = R.id.validationTextInputLayout;
      TextInputLayout validationTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (validationTextInputLayout == null) {
        break missingId;
      }

      // Reached only when all twelve children were found.
      return new ValidationCodeEntryBinding((RelativeLayout) rootView, buttonCancel, buttonConfirm,
          buttonsContainer, clearButton, emailContainer, progressBar, title, titleImage, underline,
          validationCodeEditText, validationCodeTitle, validationTextInputLayout);
    }
    // Maps the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
