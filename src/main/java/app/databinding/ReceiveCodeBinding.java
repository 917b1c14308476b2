/*
 * Binds a screen built around a text-me button: a toolbar, a title, an additional title and an
 * instructions text, all under a RelativeLayout root. With no inflate method here, a caller passes
 * an already inflated view to bind, which checks the five children in order and either builds the
 * binding or throws naming the first absent one.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import io.parking.core.ui.widgets.LoadingButton;

import park.princeton.R;

public final class ReceiveCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names are camel case while these two layout IDs are snake case, such as
   * receive_code_additional_title; renaming an ID in the layout means changing the lookup in bind,
   * not this field.
   */
  @NonNull
  public final TextView receiveCodeAdditionalTitle;

  @NonNull
  public final TextView receiveCodeInstructions;

  /**
   * Typed as the app's LoadingButton, so the view under textMeButton must be that class or a
   * subclass.
   */
  @NonNull
  public final LoadingButton textMeButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ReceiveCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView receiveCodeAdditionalTitle, @NonNull TextView receiveCodeInstructions,
      @NonNull LoadingButton textMeButton, @NonNull TextView titleTextView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.receiveCodeAdditionalTitle = receiveCodeAdditionalTitle;
    this.receiveCodeInstructions = receiveCodeInstructions;
    this.textMeButton = textMeButton;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiveCodeBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that was not found.
    int id;
    missingId: {
      // Checked first, so it is the one named when it and any later view are both missing.
      id = R.id.receive_code_additional_title;
      TextView receiveCodeAdditionalTitle = ViewBindings.findChildViewById(rootView, id);
      if (receiveCodeAdditionalTitle == null) {
        break missingId;
      }

      id = R.id.receive_code_instructions;
      TextView receiveCodeInstructions = ViewBindings.findChildViewById(rootView, id);
      if (receiveCodeInstructions == null) {
        break missingId;
      }

      id = R.id.textMeButton;
      LoadingButton textMeButton = ViewBindings.findChildViewById(rootView, id);
      if (textMeButton == null) {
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

      // The root is cast to RelativeLayout only after all five lookups succeed, so a wrong root
      // type surfaces as ClassCastException, not as the missing-view error.
      return new ReceiveCodeBinding((RelativeLayout) rootView, receiveCodeAdditionalTitle,
          receiveCodeInstructions, textMeButton, titleTextView, toolbar);
    }
    // getResourceName gives the full name, such as package:id/textMeButton when only the button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
