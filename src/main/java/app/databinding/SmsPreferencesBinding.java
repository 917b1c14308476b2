/*
 * Binds the layout view_sms_preferences, whose root is a FrameLayout, to twenty-five typed fields:
 * buttons, guidelines, labels, the phone input and its wrapper, a progress bar and two switches.
 * inflate creates the layout and passes its root to bind. bind looks up twenty-four required
 * children one by one, in field order, and takes rootFrame from the root itself. It then returns
 * the binding, or throws a NullPointerException naming the first id missing. Callers read the
 * public fields directly, and the binding keeps no state besides these references.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import io.parking.core.ui.widgets.PhoneNumberEditText;

import park.princeton.R;

public final class SmsPreferencesBinding implements ViewBinding {
  /**
   * Holds the same object as rootFrame, because bind passes the root for both. getRoot returns
   * this field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView clearButton;

  /**
   * Declared as a plain View, so the lookup accepts a view of any class under this id.
   */
  @NonNull
  public final View clearButtonMask;

  @NonNull
  public final ImageView countryButtonImage;

  /**
   * Not a looked-up child. bind fills this field with the root view itself, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final FrameLayout rootFrame;

  /**
   * Guidelines have to be present under their ids just like the visible views, or bind throws for
   * them the same way.
   */
  @NonNull
  public final Guideline guideBottom;

  @NonNull
  public final Guideline guideCountry;

  @NonNull
  public final Guideline guideLeft;

  @NonNull
  public final Guideline guideRight;

  @NonNull
  public final Guideline guideTop;

  @NonNull
  public final ImageView imgSms;

  @NonNull
  public final TextView lblCountry;

  @NonNull
  public final TextView lblMobile;

  @NonNull
  public final LinearLayout phoneLayout;

  /**
   * PhoneNumberEditText is a project widget. A view of another class under this id throws
   * ClassCastException in bind instead of being reported as missing.
   */
  @NonNull
  public final PhoneNumberEditText phoneNumberEditText;

  @NonNull
  public final TextInputLayout phoneWrapper;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout selectCountryLayout;

  @NonNull
  public final SwitchCompat swReceipts;

  @NonNull
  public final SwitchCompat swReminders;

  @NonNull
  public final TextView txtSmsMsg;

  @NonNull
  public final TextView txtSmsReceipts;

  @NonNull
  public final TextView txtSmsReminders;

  @NonNull
  public final TextView txtTitle;

  /**
   * The parameters follow the field order exactly. bind passes the root twice, once as rootView
   * and once as rootFrame.
   */
  private SmsPreferencesBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull ImageView clearButton, @NonNull View clearButtonMask,
      @NonNull ImageView countryButtonImage, @NonNull FrameLayout rootFrame,
      @NonNull Guideline guideBottom, @NonNull Guideline guideCountry, @NonNull Guideline guideLeft,
      @NonNull Guideline guideRight, @NonNull Guideline guideTop, @NonNull ImageView imgSms,
      @NonNull TextView lblCountry, @NonNull TextView lblMobile, @NonNull LinearLayout phoneLayout,
      @NonNull PhoneNumberEditText phoneNumberEditText, @NonNull TextInputLayout phoneWrapper,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout selectCountryLayout,
      @NonNull SwitchCompat swReceipts, @NonNull SwitchCompat swReminders,
      @NonNull TextView txtSmsMsg, @NonNull TextView txtSmsReceipts,
      @NonNull TextView txtSmsReminders, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.clearButton = clearButton;
    this.clearButtonMask = clearButtonMask;
    this.countryButtonImage = countryButtonImage;
    this.rootFrame = rootFrame;
    this.guideBottom = guideBottom;
    this.guideCountry = guideCountry;
    this.guideLeft = guideLeft;
    this.guideRight = guideRight;
    this.guideTop = guideTop;
    this.imgSms = imgSms;
    this.lblCountry = lblCountry;
    this.lblMobile = lblMobile;
    this.phoneLayout = phoneLayout;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneWrapper = phoneWrapper;
    this.progressBar = progressBar;
    this.selectCountryLayout = selectCountryLayout;
    this.swReceipts = swReceipts;
    this.swReminders = swReminders;
    this.txtSmsMsg = txtSmsMsg;
    this.txtSmsReceipts = txtSmsReceipts;
    this.txtSmsReminders = txtSmsReminders;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view. The view is added to parent on the next
    // step only when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.view_sms_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsPreferencesBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    // Lookups run in field order and stop at the first failure. For example, with both guideLeft
    // and txtTitle missing, only the guideLeft id appears in the message.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.clearButtonMask;
      View clearButtonMask = ViewBindings.findChildViewById(rootView, id);
      if (clearButtonMask == null) {
        break missingId;
      }

      id = R.id.countryButtonImage;
      ImageView countryButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (countryButtonImage == null) {
        break missingId;
      }

      // The root is cast here, partway through the lookups. A root that is not a FrameLayout
      // therefore fails with ClassCastException only after the five earlier views were found. Any
      // of those five that is missing is reported first.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.guideBottom;
      Guideline guideBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideBottom == null) {
        break missingId;
      }

      id = R.id.guideCountry;
      Guideline guideCountry = ViewBindings.findChildViewById(rootView, id);
      if (guideCountry == null) {
        break missingId;
      }

      id = R.id.guideLeft;
      Guideline guideLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideLeft == null) {
        break missingId;
      }

      id = R.id.guideRight;
      Guideline guideRight = ViewBindings.findChildViewById(rootView, id);
      if (guideRight == null) {
        break missingId;
      }

      id = R.id.guideTop;
      Guideline guideTop = ViewBindings.findChildViewById(rootView, id);
      if (guideTop == null) {
        break missingId;
      }

      id = R.id.imgSms;
      ImageView imgSms = ViewBindings.findChildViewById(rootView, id);
      if (imgSms == null) {
        break missingId;
      }

      id = R.id.lblCountry;
      TextView lblCountry = ViewBindings.findChildViewById(rootView, id);
      if (lblCountry == null) {
        break missingId;
      }

      id = R.id.lblMobile;
      TextView lblMobile = ViewBindings.findChildViewById(rootView, id);
      if (lblMobile == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberEditText;
      // The search covers the views nested under the root, so this view is found even inside
      // phoneLayout or phoneWrapper, as long as it carries this id.
      PhoneNumberEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phoneWrapper;
      TextInputLayout phoneWrapper = ViewBindings.findChildViewById(rootView, id);
      if (phoneWrapper == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selectCountryLayout;
      LinearLayout selectCountryLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectCountryLayout == null) {
        break missingId;
      }

      id = R.id.swReceipts;
      SwitchCompat swReceipts = ViewBindings.findChildViewById(rootView, id);
      if (swReceipts == null) {
        break missingId;
      }

      id = R.id.swReminders;
      SwitchCompat swReminders = ViewBindings.findChildViewById(rootView, id);
      if (swReminders == null) {
        break missingId;
      }

      id = R.id.txtSmsMsg;
      TextView txtSmsMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtSmsMsg == null) {
        break missingId;
      }

      id = R.id.txtSmsReceipts;
      TextView txtSmsReceipts = ViewBindings.findChildViewById(rootView, id);
      if (txtSmsReceipts == null) {
        break missingId;
      }

      id = R.id.txtSmsReminders;
      TextView txtSmsReminders = ViewBindings.findChildViewById(rootView, id);
      if (txtSmsReminders == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // By this point every child has been found and the root has already been cast once for
      // rootFrame. This second cast of the same root matches it.
      return new SmsPreferencesBinding((FrameLayout) rootView, btnCancel, btnConfirm, clearButton, clearButtonMask, countryButtonImage, rootFrame, guideBottom, guideCountry, guideLeft, guideRight, guideTop, imgSms, lblCountry, lblMobile, phoneLayout, phoneNumberEditText, phoneWrapper, progressBar, selectCountryLayout, swReceipts, swReminders, txtSmsMsg, txtSmsReceipts, txtSmsReminders, txtTitle);
    }
    // For example, if btnCancel and btnConfirm were found but clearButton was not, the message
    // names the clearButton id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
