/*
 * Gives the add-time screen typed access to its six child views. inflate builds the tree and
 * passes the root to bind, which looks each one up by id in a fixed order. If all are found it
 * returns the binding. The first one missing ends the lookups and raises an exception naming that
 * id, so callers never hold a binding with a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import io.parking.core.ui.widgets.LoadingButton;

import park.princeton.R;

/**
 * Binds R.layout.view_extend_session, the add-time screen: the session's zone and end time, the
 * duration picker's container, the fee of the extension and the continue button.
 */
public final class ExtendSessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingButton extendContinue;

  @NonNull
  public final FrameLayout extendDurationContainer;

  @NonNull
  public final TextView extendEndTime;

  @NonNull
  public final TextView extendFee;

  @NonNull
  public final TextView extendZone;

  @NonNull
  public final MaterialToolbar toolbar;

  private ExtendSessionBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingButton extendContinue, @NonNull FrameLayout extendDurationContainer,
      @NonNull TextView extendEndTime, @NonNull TextView extendFee, @NonNull TextView extendZone,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.extendContinue = extendContinue;
    this.extendDurationContainer = extendDurationContainer;
    this.extendEndTime = extendEndTime;
    this.extendFee = extendFee;
    this.extendZone = extendZone;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtendSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only shapes the layout params. When attachToParent is
    // true the root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_extend_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtendSessionBinding bind(@NonNull View rootView) {
    // Holds the id being sought, so after a break it identifies the missing view. For example, if
    // extendFee is absent the lookups stop there, and extendZone and toolbar are never searched.
    int id;
    missingId: {
      id = R.id.extendContinue;
      // findChildViewById searches beneath rootView and gives null when nothing matches, which the
      // check below turns into a break.
      LoadingButton extendContinue = ViewBindings.findChildViewById(rootView, id);
      if (extendContinue == null) {
        break missingId;
      }

      id = R.id.extendDurationContainer;
      FrameLayout extendDurationContainer = ViewBindings.findChildViewById(rootView, id);
      if (extendDurationContainer == null) {
        break missingId;
      }

      id = R.id.extendEndTime;
      TextView extendEndTime = ViewBindings.findChildViewById(rootView, id);
      if (extendEndTime == null) {
        break missingId;
      }

      id = R.id.extendFee;
      TextView extendFee = ViewBindings.findChildViewById(rootView, id);
      if (extendFee == null) {
        break missingId;
      }

      id = R.id.extendZone;
      TextView extendZone = ViewBindings.findChildViewById(rootView, id);
      if (extendZone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is not looked up but cast to LinearLayout, which throws if the layout's root has
      // another type.
      return new ExtendSessionBinding((LinearLayout) rootView, extendContinue,
          extendDurationContainer, extendEndTime, extendFee, extendZone, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
