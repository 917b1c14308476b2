package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for R.layout.view_transaction_details, the transaction details included by
 * ParkingDetailsBinding. It looks up no child views.
 */
public final class TransactionDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  private TransactionDetailsBinding(@NonNull LinearLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * No child view is looked up, so any LinearLayout root binds and nothing can be reported
   * missing.
   */
  @NonNull
  public static TransactionDetailsBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout or the cast throws ClassCastException.
    return new TransactionDetailsBinding((LinearLayout) rootView);
  }
}
