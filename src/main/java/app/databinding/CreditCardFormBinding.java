/*
 * Holds typed references to every view of the card entry form: input layouts and edit fields for
 * card number, expiry, CVV, zip code and nickname, plus a header, toolbar, save button, progress
 * indicator, scroll container and two branding views. The class has no inflate method, so bind is
 * the only factory and the caller supplies an already inflated root. bind looks up 23 children by
 * ID in a fixed order, stops at the first one that is absent and throws with its name, and
 * otherwise passes all of them with the RelativeLayout root to the private constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylatix.sonic.widget.SonicView;
import com.visa.SensoryBrandingView;

import io.parking.core.ui.widgets.LoadingButton;
import io.parking.core.ui.widgets.payment.CreditCardEditText;
import io.parking.core.ui.widgets.payment.ExpirationEditText;

import park.princeton.R;

public final class CreditCardFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout cardHeader;

  /**
   * Wraps cardNumberEditText, but the layout and its edit field are separate lookups with separate
   * IDs, so both must be present in the layout.
   */
  @NonNull
  public final TextInputLayout cardInputLayout;

  @NonNull
  public final TextView cardName;

  /**
   * Typed as the app's CreditCardEditText; the generic lookup casts to this type on assignment, so
   * a different view class under this ID throws ClassCastException in bind rather than the
   * missing-view error.
   */
  @NonNull
  public final CreditCardEditText cardNumberEditText;

  @NonNull
  public final TextInputLayout cvvCodeInputLayout;

  @NonNull
  public final TextInputEditText cvvEditText;

  /**
   * Container for both the expiry and CVV inputs; it is checked before the expiry fields, so it is
   * the one reported when it and they are all absent.
   */
  @NonNull
  public final LinearLayout expAndCvvLayout;

  @NonNull
  public final ExpirationEditText expirationEditText;

  @NonNull
  public final TextInputLayout expirationInputLayout;

  @NonNull
  public final ProgressBar loadingCircle;

  /**
   * masterSensoryBranding and sensoryBranding are two separate required views of different
   * classes; a layout that omits either one makes bind throw.
   */
  @NonNull
  public final SonicView masterSensoryBranding;

  @NonNull
  public final TextInputEditText nicknameEditText;

  @NonNull
  public final TextInputLayout nicknameInputLayout;

  @NonNull
  public final TextView paymentInfoRequiredText;

  /**
   * Typed as the app's LoadingButton, so the view under saveButton must be that class or a
   * subclass.
   */
  @NonNull
  public final LoadingButton saveButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SensoryBrandingView sensoryBranding;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputEditText zipCodeEditText;

  @NonNull
  public final TextInputLayout zipCodeInputLayout;

  @NonNull
  public final LinearLayout zipLayout;

  /**
   * Private: instances come only from bind, whose null checks back the NonNull annotation on every
   * parameter.
   */
  private CreditCardFormBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout cardHeader,
      @NonNull TextInputLayout cardInputLayout, @NonNull TextView cardName,
      @NonNull CreditCardEditText cardNumberEditText,
      @NonNull TextInputLayout cvvCodeInputLayout, @NonNull TextInputEditText cvvEditText,
      @NonNull LinearLayout expAndCvvLayout, @NonNull ExpirationEditText expirationEditText,
      @NonNull TextInputLayout expirationInputLayout, @NonNull ProgressBar loadingCircle,
      @NonNull SonicView masterSensoryBranding, @NonNull TextInputEditText nicknameEditText,
      @NonNull TextInputLayout nicknameInputLayout, @NonNull TextView paymentInfoRequiredText,
      @NonNull LoadingButton saveButton, @NonNull ScrollView scrollView,
      @NonNull SensoryBrandingView sensoryBranding, @NonNull TextView title,
      @NonNull MaterialToolbar toolbar, @NonNull TextInputEditText zipCodeEditText,
      @NonNull TextInputLayout zipCodeInputLayout, @NonNull LinearLayout zipLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cardHeader = cardHeader;
    this.cardInputLayout = cardInputLayout;
    this.cardName = cardName;
    this.cardNumberEditText = cardNumberEditText;
    this.cvvCodeInputLayout = cvvCodeInputLayout;
    this.cvvEditText = cvvEditText;
    this.expAndCvvLayout = expAndCvvLayout;
    this.expirationEditText = expirationEditText;
    this.expirationInputLayout = expirationInputLayout;
    this.loadingCircle = loadingCircle;
    this.masterSensoryBranding = masterSensoryBranding;
    this.nicknameEditText = nicknameEditText;
    this.nicknameInputLayout = nicknameInputLayout;
    this.paymentInfoRequiredText = paymentInfoRequiredText;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.sensoryBranding = sensoryBranding;
    this.title = title;
    this.toolbar = toolbar;
    this.zipCodeEditText = zipCodeEditText;
    this.zipCodeInputLayout = zipCodeInputLayout;
    this.zipLayout = zipLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardFormBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that was not found.
    int id;
    missingId: {
      // The first lookup; IDs are checked in the same order as the fields, so with several gaps
      // the message names the earliest, e.g. bottomLayout ahead of zipLayout.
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

      id = R.id.cardInputLayout;
      TextInputLayout cardInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardInputLayout == null) {
        break missingId;
      }

      id = R.id.cardName;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.cardNumberEditText;
      // The generic lookup casts to CreditCardEditText here; an ordinary EditText under this ID
      // would not satisfy it.
      CreditCardEditText cardNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberEditText == null) {
        break missingId;
      }

      id = R.id.cvvCodeInputLayout;
      TextInputLayout cvvCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cvvCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.cvvEditText;
      TextInputEditText cvvEditText = ViewBindings.findChildViewById(rootView, id);
      if (cvvEditText == null) {
        break missingId;
      }

      id = R.id.expAndCvvLayout;
      LinearLayout expAndCvvLayout = ViewBindings.findChildViewById(rootView, id);
      if (expAndCvvLayout == null) {
        break missingId;
      }

      id = R.id.expirationEditText;
      // Cast to the app's ExpirationEditText on assignment, with the same ClassCastException risk
      // as the card number field.
      ExpirationEditText expirationEditText = ViewBindings.findChildViewById(rootView, id);
      if (expirationEditText == null) {
        break missingId;
      }

      id = R.id.expirationInputLayout;
      TextInputLayout expirationInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (expirationInputLayout == null) {
        break missingId;
      }

      id = R.id.loadingCircle;
      ProgressBar loadingCircle = ViewBindings.findChildViewById(rootView, id);
      if (loadingCircle == null) {
        break missingId;
      }

      id = R.id.masterSensoryBranding;
      // First of the two branding lookups; if this view is absent, sensoryBranding is never
      // checked and the message names masterSensoryBranding.
      SonicView masterSensoryBranding = ViewBindings.findChildViewById(rootView, id);
      if (masterSensoryBranding == null) {
        break missingId;
      }

      id = R.id.nicknameEditText;
      TextInputEditText nicknameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameEditText == null) {
        break missingId;
      }

      id = R.id.nicknameInputLayout;
      TextInputLayout nicknameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameInputLayout == null) {
        break missingId;
      }

      id = R.id.paymentInfoRequiredText;
      TextView paymentInfoRequiredText = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoRequiredText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      // Must be a LoadingButton; a plain Button under saveButton fails the cast rather than the
      // null check.
      LoadingButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sensoryBranding;
      SensoryBrandingView sensoryBranding = ViewBindings.findChildViewById(rootView, id);
      if (sensoryBranding == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is a MaterialToolbar; a plain Toolbar under this ID would fail the cast.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.zipCodeEditText;
      TextInputEditText zipCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeEditText == null) {
        break missingId;
      }

      id = R.id.zipCodeInputLayout;
      TextInputLayout zipCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.zipLayout;
      LinearLayout zipLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipLayout == null) {
        break missingId;
      }

      // Arguments are positional and many share a type, such as the five TextInputLayouts and
      // three TextInputEditTexts, so a wrong order would still compile; this call must match the
      // constructor's parameter order exactly.
      return new CreditCardFormBinding((RelativeLayout) rootView, bottomLayout, cardHeader,
          cardInputLayout, cardName, cardNumberEditText, cvvCodeInputLayout, cvvEditText,
          expAndCvvLayout, expirationEditText, expirationInputLayout, loadingCircle,
          masterSensoryBranding, nicknameEditText, nicknameInputLayout, paymentInfoRequiredText,
          saveButton, scrollView, sensoryBranding, title, toolbar, zipCodeEditText,
          zipCodeInputLayout, zipLayout);
    }
    // Reached only after a break, with id holding the ID that failed; e.g. a layout lacking only
    // zipLayout passes 22 lookups and the message ends with zipLayout's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
