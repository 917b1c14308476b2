/*
 * Binds an already-inflated phone-entry layout whose root is a CoordinatorLayout, exposing its
 * fifteen required children as public final fields. One of these children is an included
 * sub-layout, held as a CountryListBinding instead of a raw view. With no inflate method here,
 * callers inflate the layout themselves and pass the result to bind. The bind method looks up each
 * id in field order and either builds the instance through the private constructor or throws,
 * naming the first id it did not find.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import io.parking.core.ui.widgets.AlphaButton;
import io.parking.core.ui.widgets.LoadingButton;
import io.parking.core.ui.widgets.PhoneNumberEditText;

import park.princeton.R;

public final class PhoneNumberEntryBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the given view to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LoadingButton acceptButton;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView countryButtonImage;

  @NonNull
  public final TextView countryLabel;

  /**
   * Not a view but the binding of an included layout. It is built by CountryListBinding.bind from
   * the view found under R.id.countrySheet, and the included children are reached through this
   * object.
   */
  @NonNull
  public final CountryListBinding countrySheet;

  @NonNull
  public final AlphaButton emailButton;

  @NonNull
  public final LinearLayout emailButtonLayout;

  @NonNull
  public final PhoneNumberEditText phoneNumberEditText;

  @NonNull
  public final TextView phoneNumberLabel;

  @NonNull
  public final TextInputLayout phoneWrapper;

  /**
   * Typed LinearLayout despite its name, so the view under R.id.relativeLayout must be a
   * LinearLayout or the assignment in bind fails its cast.
   */
  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final LinearLayout selectCountryButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Declared as a plain View, so any view class under R.id.underline satisfies the lookup.
   */
  @NonNull
  public final View underline;

  /**
   * Private, so instances come only from bind, which passes a value for each of the sixteen
   * parameters only after every lookup has succeeded.
   */
  private PhoneNumberEntryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LoadingButton acceptButton, @NonNull ImageView clearButton,
      @NonNull ImageView countryButtonImage, @NonNull TextView countryLabel,
      @NonNull CountryListBinding countrySheet, @NonNull AlphaButton emailButton,
      @NonNull LinearLayout emailButtonLayout, @NonNull PhoneNumberEditText phoneNumberEditText,
      @NonNull TextView phoneNumberLabel, @NonNull TextInputLayout phoneWrapper,
      @NonNull LinearLayout relativeLayout, @NonNull LinearLayout selectCountryButton,
      @NonNull TextView titleTextView, @NonNull MaterialToolbar toolbar, @NonNull View underline) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.clearButton = clearButton;
    this.countryButtonImage = countryButtonImage;
    this.countryLabel = countryLabel;
    this.countrySheet = countrySheet;
    this.emailButton = emailButton;
    this.emailButtonLayout = emailButtonLayout;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberLabel = phoneNumberLabel;
    this.phoneWrapper = phoneWrapper;
    this.relativeLayout = relativeLayout;
    this.selectCountryButton = selectCountryButton;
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
   * Expects a view already inflated from the matching layout. The children may sit anywhere below
   * rootView, because findChildViewById searches the tree under it.
   */
  @NonNull
  public static PhoneNumberEntryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // A missing child breaks out of this block, skipping the constructor. The error code below
    // then reads id, which still names the failed lookup. For example, if countryLabel is absent,
    // id stays R.id.countryLabel and the later ids are never checked.
    missingId: {
      id = R.id.acceptButton;
      // The generic result is cast to the declared type on assignment. A view of the wrong class
      // under an id therefore throws ClassCastException here and never reaches the null check.
      LoadingButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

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

      id = R.id.countrySheet;
      // Fetched as a plain View, because its typed children are reached through the nested binding
      // rather than through this class.
      View countrySheet = ViewBindings.findChildViewById(rootView, id);
      if (countrySheet == null) {
        break missingId;
      }
      // The nested binding is built as soon as the included view is found, before emailButton and
      // the later ids are looked up. Anything thrown by CountryListBinding.bind escapes from here
      // with its own message.
      CountryListBinding binding_countrySheet = CountryListBinding.bind(countrySheet);

      id = R.id.emailButton;
      AlphaButton emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.emailButtonLayout;
      LinearLayout emailButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailButtonLayout == null) {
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
      LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.selectCountryButton;
      LinearLayout selectCountryButton = ViewBindings.findChildViewById(rootView, id);
      if (selectCountryButton == null) {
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

      // Every local is non-null at this point. The root cast throws ClassCastException if the
      // layout root is not a CoordinatorLayout.
      return new PhoneNumberEntryBinding((CoordinatorLayout) rootView, acceptButton, clearButton,
          countryButtonImage, countryLabel, binding_countrySheet, emailButton, emailButtonLayout,
          phoneNumberEditText, phoneNumberLabel, phoneWrapper, relativeLayout, selectCountryButton,
          titleTextView, toolbar, underline);
    }
    // getResourceName returns the full name with package, type and entry, so the message names the
    // missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
