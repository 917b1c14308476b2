/*
 * Binds the views of the add-vehicle screen layout to typed fields, so callers can reach each
 * child without repeated lookups. The static bind method takes an inflated root and resolves
 * fourteen required children by resource id in a fixed order. It then hands them to the private
 * constructor. The first child that is not found aborts the build with a NullPointerException
 * naming its resource. The result holds no state beyond these final view references, and getRoot
 * returns the RelativeLayout the caller passed in.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.parking.core.ui.widgets.LoadingButton;

import park.princeton.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, since the constructor is private; every public field is final and
 * is set once there.
 */
public final class AddVehicleBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot as the narrower
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addVehicleHeader;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * delete and save share the LoadingButton type; the binding only stores them and sets no
   * listeners or state on them.
   */
  @NonNull
  public final LoadingButton delete;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View errorLine;

  @NonNull
  public final TextInputEditText licensePlateEditText;

  @NonNull
  public final TextInputLayout licensePlateTextInput;

  @NonNull
  public final TextInputEditText nicknameEditText;

  @NonNull
  public final TextInputLayout nicknameInput;

  @NonNull
  public final LoadingButton save;

  @NonNull
  public final LinearLayout stateProvince;

  @NonNull
  public final TextView stateProvinceError;

  @NonNull
  public final TextView stateProvinceTextView;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores each argument as is and does no lookups or null checks of its own, relying on bind to
   * pass only non-null views.
   */
  private AddVehicleBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addVehicleHeader, @NonNull LinearLayout bottomLayout,
      @NonNull LoadingButton delete, @NonNull View errorLine,
      @NonNull TextInputEditText licensePlateEditText,
      @NonNull TextInputLayout licensePlateTextInput,
      @NonNull TextInputEditText nicknameEditText, @NonNull TextInputLayout nicknameInput,
      @NonNull LoadingButton save, @NonNull LinearLayout stateProvince,
      @NonNull TextView stateProvinceError, @NonNull TextView stateProvinceTextView,
      @NonNull TextView title, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.addVehicleHeader = addVehicleHeader;
    this.bottomLayout = bottomLayout;
    this.delete = delete;
    this.errorLine = errorLine;
    this.licensePlateEditText = licensePlateEditText;
    this.licensePlateTextInput = licensePlateTextInput;
    this.nicknameEditText = nicknameEditText;
    this.nicknameInput = nicknameInput;
    this.save = save;
    this.stateProvince = stateProvince;
    this.stateProvinceError = stateProvinceError;
    this.stateProvinceTextView = stateProvinceTextView;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same instance bind received, narrowed by the cast in bind, not a copy or a fresh
   * lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a RelativeLayout, or the cast that builds the result throws
   * ClassCastException; that cast runs only after all fourteen lookups succeed, so a missing child
   * is reported first.
   */
  @NonNull
  public static AddVehicleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path, with id still
    // naming the view that was not found.
    missingId: {
      // id is overwritten before each lookup, so at a break it holds the last id tried; for
      // example, if addVehicleHeader and bottomLayout are found but delete is not, id equals
      // R.id.delete when control leaves the block.
      id = R.id.addVehicleHeader;
      LinearLayout addVehicleHeader = ViewBindings.findChildViewById(rootView, id);
      if (addVehicleHeader == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.delete;
      LoadingButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.errorLine;
      View errorLine = ViewBindings.findChildViewById(rootView, id);
      if (errorLine == null) {
        break missingId;
      }

      id = R.id.licensePlateEditText;
      TextInputEditText licensePlateEditText = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateEditText == null) {
        break missingId;
      }

      id = R.id.licensePlateTextInput;
      TextInputLayout licensePlateTextInput = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateTextInput == null) {
        break missingId;
      }

      id = R.id.nicknameEditText;
      TextInputEditText nicknameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameEditText == null) {
        break missingId;
      }

      id = R.id.nicknameInput;
      TextInputLayout nicknameInput = ViewBindings.findChildViewById(rootView, id);
      if (nicknameInput == null) {
        break missingId;
      }

      id = R.id.save;
      LoadingButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.stateProvince;
      LinearLayout stateProvince = ViewBindings.findChildViewById(rootView, id);
      if (stateProvince == null) {
        break missingId;
      }

      id = R.id.stateProvinceError;
      TextView stateProvinceError = ViewBindings.findChildViewById(rootView, id);
      if (stateProvinceError == null) {
        break missingId;
      }

      id = R.id.stateProvinceTextView;
      TextView stateProvinceTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateProvinceTextView == null) {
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

      // Reached only when all fourteen lookups returned non-null, so every constructor argument is
      // present.
      return new AddVehicleBinding((RelativeLayout) rootView, addVehicleHeader, bottomLayout,
          delete, errorLine, licensePlateEditText, licensePlateTextInput, nicknameEditText,
          nicknameInput, save, stateProvince, stateProvinceError, stateProvinceTextView, title,
          toolbar);
    }
    // Turns the numeric id into its resource name, so the exception message names the missing view
    // instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with an unchecked exception, so no partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
