/*
 * Wraps an existing reload amount view. bind finds the fee text by id and returns a binding with
 * it, or throws naming feeText when it is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

/**
 * Binding for R.layout.view_reload_amount, the reload amount row included by ReloadPaymentBinding:
 * a LinearLayout root and the fee text.
 */
public final class ReloadAmountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView feeText;

  private ReloadAmountBinding(@NonNull LinearLayout rootView, @NonNull TextView feeText) {
    this.root = rootView;
    this.feeText = feeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReloadAmountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.feeText;
      TextView feeText = ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root other than a LinearLayout fails here.
      return new ReloadAmountBinding((LinearLayout) rootView, feeText);
    }
    // Reached only when feeText was not found, as it is the single lookup in this binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
