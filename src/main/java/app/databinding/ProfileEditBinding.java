/*
 * Wraps an inflated profile editing screen. The email, first name and last name inputs each have a
 * TextInputLayout field and a TextInputEditText field. The screen also has an included phone entry
 * layout bound through PhoneEntryBinding, text views for title, info, user ID and version name, an
 * AlphaButton to remove the account, a LoadingButton to save, a toolbar, and three LinearLayout
 * containers. bind resolves eighteen IDs in a fixed order and returns a binding only when all are
 * found. There is no inflate, so the caller must supply a view that already holds this layout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.parking.core.ui.widgets.AlphaButton;
import io.parking.core.ui.widgets.LoadingButton;

import park.princeton.R;

public final class ProfileEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout cardHeader;

  /**
   * The edit text and its TextInputLayout are separate fields found by separate IDs, and the
   * binding does not link them. Text is read from the edit text, while error and hint display are
   * TextInputLayout features.
   */
  @NonNull
  public final TextInputEditText emailAddressEditText;

  @NonNull
  public final TextInputLayout emailAddressInput;

  @NonNull
  public final TextInputEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameInput;

  @NonNull
  public final TextInputEditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameInput;

  /**
   * phoneLayout holds a PhoneEntryBinding, not a View, so its root view is reached through that
   * binding's getRoot.
   */
  @NonNull
  public final PhoneEntryBinding phoneLayout;

  @NonNull
  public final TextView profileInfoRequiredText;

  @NonNull
  public final TextView profileInfoText;

  @NonNull
  public final AlphaButton removeAccountButton;

  @NonNull
  public final LinearLayout saveInfo;

  @NonNull
  public final LoadingButton saveProfileButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView userIdLabel;

  @NonNull
  public final TextView versionNameLabel;

  /**
   * The constructor is private, so instances come only from bind, which passes nineteen views that
   * have all been checked against null.
   */
  private ProfileEditBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout cardHeader,
      @NonNull TextInputEditText emailAddressEditText, @NonNull TextInputLayout emailAddressInput,
      @NonNull TextInputEditText firstNameEditText, @NonNull TextInputLayout firstNameInput,
      @NonNull TextInputEditText lastNameEditText, @NonNull TextInputLayout lastNameInput,
      @NonNull PhoneEntryBinding phoneLayout, @NonNull TextView profileInfoRequiredText,
      @NonNull TextView profileInfoText, @NonNull AlphaButton removeAccountButton,
      @NonNull LinearLayout saveInfo, @NonNull LoadingButton saveProfileButton,
      @NonNull TextView title, @NonNull MaterialToolbar toolbar, @NonNull TextView userIdLabel,
      @NonNull TextView versionNameLabel) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cardHeader = cardHeader;
    this.emailAddressEditText = emailAddressEditText;
    this.emailAddressInput = emailAddressInput;
    this.firstNameEditText = firstNameEditText;
    this.firstNameInput = firstNameInput;
    this.lastNameEditText = lastNameEditText;
    this.lastNameInput = lastNameInput;
    this.phoneLayout = phoneLayout;
    this.profileInfoRequiredText = profileInfoRequiredText;
    this.profileInfoText = profileInfoText;
    this.removeAccountButton = removeAccountButton;
    this.saveInfo = saveInfo;
    this.saveProfileButton = saveProfileButton;
    this.title = title;
    this.toolbar = toolbar;
    this.userIdLabel = userIdLabel;
    this.versionNameLabel = versionNameLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileEditBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which ID a broken layout reports. If both cardHeader and title
    // are missing, the break happens at cardHeader, so only cardHeader is named.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cardHeader;
      LinearLayout cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      id = R.id.emailAddressEditText;
      // The generic findChildViewById result is cast to the declared type on assignment. A view
      // with the right ID but another class throws ClassCastException instead of the missing-ID
      // error.
      TextInputEditText emailAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressEditText == null) {
        break missingId;
      }

      id = R.id.emailAddressInput;
      TextInputLayout emailAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressInput == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      TextInputEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      TextInputLayout firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      TextInputEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.lastNameInput;
      TextInputLayout lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      View phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }
      // Only the include's root is checked here; the views inside the phone entry layout are left
      // to PhoneEntryBinding.bind.
      PhoneEntryBinding binding_phoneLayout = PhoneEntryBinding.bind(phoneLayout);

      id = R.id.profileInfoRequiredText;
      TextView profileInfoRequiredText = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoRequiredText == null) {
        break missingId;
      }

      id = R.id.profileInfoText;
      TextView profileInfoText = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoText == null) {
        break missingId;
      }

      id = R.id.removeAccountButton;
      // removeAccountButton is looked up as an AlphaButton and saveProfileButton as a
      // LoadingButton, both from the io.parking.core.ui.widgets package. Changing either view's
      // class in the layout needs the matching field type changed here.
      AlphaButton removeAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (removeAccountButton == null) {
        break missingId;
      }

      id = R.id.saveInfo;
      LinearLayout saveInfo = ViewBindings.findChildViewById(rootView, id);
      if (saveInfo == null) {
        break missingId;
      }

      id = R.id.saveProfileButton;
      LoadingButton saveProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (saveProfileButton == null) {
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

      id = R.id.userIdLabel;
      TextView userIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (userIdLabel == null) {
        break missingId;
      }

      // versionNameLabel is the last lookup, so it is reported only when all seventeen views
      // before it exist.
      id = R.id.versionNameLabel;
      TextView versionNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (versionNameLabel == null) {
        break missingId;
      }

      // All eighteen children passed their null checks before this point, which is what lets every
      // field carry @NonNull.
      return new ProfileEditBinding((RelativeLayout) rootView, bottomLayout, cardHeader,
          emailAddressEditText, emailAddressInput, firstNameEditText, firstNameInput,
          lastNameEditText, lastNameInput, binding_phoneLayout, profileInfoRequiredText,
          profileInfoText, removeAccountButton, saveInfo, saveProfileButton, title, toolbar,
          userIdLabel, versionNameLabel);
    }
    // getResourceName turns the integer ID back into its full resource name, so the message shows
    // a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
