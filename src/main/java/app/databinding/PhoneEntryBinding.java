/*
 * Gives typed access to the seven required children of the phone-entry layout, which is rooted in
 * a ConstraintLayout. bind is the only factory. It looks the children up by resource id in a fixed
 * order and exits on the first one not found, throwing a NullPointerException with that view's
 * resource name. Otherwise it builds the binding through the private constructor. There is no
 * inflate method, so callers pass a tree they inflated before calling bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import io.parking.core.ui.widgets.PhoneNumberEditText;

import park.princeton.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds final references only; getRoot returns the bound ConstraintLayout.
 */
public final class PhoneEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView countryButtonImage;

  @NonNull
  public final TextView countryLabel;

  /**
   * The number field has the PhoneNumberEditText widget type, so that type's own methods are
   * reachable without a cast.
   */
  @NonNull
  public final PhoneNumberEditText phoneNumberEditText;

  @NonNull
  public final TextView phoneNumberLabel;

  @NonNull
  public final TextInputLayout phoneWrapper;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * selectCountryButton is a LinearLayout rather than a Button, and it is required like every
   * other child.
   */
  @NonNull
  public final LinearLayout selectCountryButton;

  /**
   * Plain assignments; bind ensures that each argument is non-null.
   */
  private PhoneEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView countryButtonImage, @NonNull TextView countryLabel,
      @NonNull PhoneNumberEditText phoneNumberEditText, @NonNull TextView phoneNumberLabel,
      @NonNull TextInputLayout phoneWrapper, @NonNull RelativeLayout relativeLayout,
      @NonNull LinearLayout selectCountryButton) {
    this.rootView = rootView;
    this.countryButtonImage = countryButtonImage;
    this.countryLabel = countryLabel;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberLabel = phoneNumberLabel;
    this.phoneWrapper = phoneWrapper;
    this.relativeLayout = relativeLayout;
    this.selectCountryButton = selectCountryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The ConstraintLayout cast at the end runs only after all seven lookups succeed, so a missing
   * child is reported before a wrong root type.
   */
  @NonNull
  public static PhoneEntryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // id changes before each lookup; if countryButtonImage and countryLabel are found but
      // phoneNumberEditText is not, the break leaves id at R.id.phoneNumberEditText.
      id = R.id.countryButtonImage;
      ImageView countryButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (countryButtonImage == null) {
        break missingId;
      }

      id = R.id.countryLabel;
      TextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }

      id = R.id.phoneNumberEditText;
      PhoneNumberEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phoneNumberLabel;
      TextView phoneNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLabel == null) {
        break missingId;
      }

      id = R.id.phoneWrapper;
      TextInputLayout phoneWrapper = ViewBindings.findChildViewById(rootView, id);
      if (phoneWrapper == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.selectCountryButton;
      LinearLayout selectCountryButton = ViewBindings.findChildViewById(rootView, id);
      if (selectCountryButton == null) {
        break missingId;
      }

      return new PhoneEntryBinding((ConstraintLayout) rootView, countryButtonImage, countryLabel,
          phoneNumberEditText, phoneNumberLabel, phoneWrapper, relativeLayout, selectCountryButton);
    }
    // Maps the id to its resource name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


}
