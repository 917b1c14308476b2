/*
 * Binds the view_time layout. inflate builds the layout and passes it to bind. bind finds each
 * child, wraps every included row in its own nested binding, and calls the constructor only when
 * all of them exist. The rows reuse LabelValueBinding, so a row missing its label or value child
 * fails the whole bind. The root view is also exposed a second time as timeBarContainer.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class ViewTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout childView;

  @NonNull
  public final ConstraintLayout childVisibilityToggleButton;

  @NonNull
  public final EditParkingBinding editParkingContainer;

  /**
   * One of five LabelValueBinding rows. Each is bound from its own include root, so their label
   * and value fields refer to different views even though the ids inside them are the same.
   */
  @NonNull
  public final LabelValueBinding endTimeContainer;

  @NonNull
  public final LabelValueBinding spaceOrVehicleContainer;

  @NonNull
  public final LabelValueBinding startTimeContainer;

  /**
   * Not a separate child: bind stores the same object as rootView here, so changes made through
   * this field affect the view that getRoot returns.
   */
  @NonNull
  public final LinearLayout timeBarContainer;

  @NonNull
  public final TextView timeHeader;

  @NonNull
  public final AppCompatImageView toggleIcon;

  @NonNull
  public final LabelValueBinding zoneNameContainer;

  @NonNull
  public final LabelValueBinding zoneNumberContainer;

  private ViewTimeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout childView,
      @NonNull ConstraintLayout childVisibilityToggleButton,
      @NonNull EditParkingBinding editParkingContainer,
      @NonNull LabelValueBinding endTimeContainer,
      @NonNull LabelValueBinding spaceOrVehicleContainer,
      @NonNull LabelValueBinding startTimeContainer, @NonNull LinearLayout timeBarContainer,
      @NonNull TextView timeHeader, @NonNull AppCompatImageView toggleIcon,
      @NonNull LabelValueBinding zoneNameContainer,
      @NonNull LabelValueBinding zoneNumberContainer) {
    this.rootView = rootView;
    this.childView = childView;
    this.childVisibilityToggleButton = childVisibilityToggleButton;
    this.editParkingContainer = editParkingContainer;
    this.endTimeContainer = endTimeContainer;
    this.spaceOrVehicleContainer = spaceOrVehicleContainer;
    this.startTimeContainer = startTimeContainer;
    this.timeBarContainer = timeBarContainer;
    this.timeHeader = timeHeader;
    this.toggleIcon = toggleIcon;
    this.zoneNameContainer = zoneNameContainer;
    this.zoneNumberContainer = zoneNumberContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout parameters; attaching is done by hand next,
    // which keeps root as the layout's own root.
    View root = inflater.inflate(R.layout.view_time, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      id = R.id.childView;
      LinearLayout childView = ViewBindings.findChildViewById(rootView, id);
      if (childView == null) {
        break missingId;
      }

      id = R.id.childVisibilityToggleButton;
      ConstraintLayout childVisibilityToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (childVisibilityToggleButton == null) {
        break missingId;
      }

      id = R.id.editParkingContainer;
      View editParkingContainer = ViewBindings.findChildViewById(rootView, id);
      if (editParkingContainer == null) {
        break missingId;
      }
      // EditParkingBinding.bind runs on the found include root before the remaining lookups.
      // Anything it throws stops binding before the end-time row is searched.
      EditParkingBinding binding_editParkingContainer = EditParkingBinding.bind(editParkingContainer);

      id = R.id.endTimeContainer;
      View endTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (endTimeContainer == null) {
        break missingId;
      }
      // LabelValueBinding.bind throws NullPointerException naming R.id.label or R.id.value if this
      // row lacks one of them. It throws ClassCastException if the row's root is not a
      // ConstraintLayout. Either exception leaves this method without reaching its own error path.
      LabelValueBinding binding_endTimeContainer = LabelValueBinding.bind(endTimeContainer);

      id = R.id.spaceOrVehicleContainer;
      View spaceOrVehicleContainer = ViewBindings.findChildViewById(rootView, id);
      if (spaceOrVehicleContainer == null) {
        break missingId;
      }
      LabelValueBinding binding_spaceOrVehicleContainer = LabelValueBinding.bind(spaceOrVehicleContainer);

      id = R.id.startTimeContainer;
      View startTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (startTimeContainer == null) {
        break missingId;
      }
      LabelValueBinding binding_startTimeContainer = LabelValueBinding.bind(startTimeContainer);

      // No lookup and no change to id here, because the root is reused. A tree without a separate
      // timeBarContainer view still binds, and a failure on the next lookup reports timeHeader.
      LinearLayout timeBarContainer = (LinearLayout) rootView;

      id = R.id.timeHeader;
      TextView timeHeader = ViewBindings.findChildViewById(rootView, id);
      if (timeHeader == null) {
        break missingId;
      }

      id = R.id.toggleIcon;
      AppCompatImageView toggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (toggleIcon == null) {
        break missingId;
      }

      id = R.id.zoneNameContainer;
      View zoneNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoneNameContainer == null) {
        break missingId;
      }
      LabelValueBinding binding_zoneNameContainer = LabelValueBinding.bind(zoneNameContainer);

      id = R.id.zoneNumberContainer;
      View zoneNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoneNumberContainer == null) {
        break missingId;
      }
      LabelValueBinding binding_zoneNumberContainer = LabelValueBinding.bind(zoneNumberContainer);

      return new ViewTimeBinding((LinearLayout) rootView, childView, childVisibilityToggleButton,
          binding_editParkingContainer, binding_endTimeContainer, binding_spaceOrVehicleContainer,
          binding_startTimeContainer, timeBarContainer, timeHeader, toggleIcon,
          binding_zoneNameContainer, binding_zoneNumberContainer);
    }
    // id names the last outer child tried. For example, if every child up to zoneNameContainer is
    // present but zoneNumberContainer is not, the message names R.id.zoneNumberContainer.
    // Exceptions raised inside the nested bind calls never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
