/*
 * Binds one wallet transaction row: balance and type labels, a date banner, and a calendar card
 * with a day name and day number. inflate builds view_wallet_transaction_item and passes its root
 * to bind. bind requires seven children in field order and throws a NullPointerException naming
 * the first one absent. Every field is final and set once in the private constructor, so a binding
 * always refers to a single row's views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class TransactionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView balanceLabel;

  @NonNull
  public final CardView calendarCard;

  @NonNull
  public final TextView dateBanner;

  @NonNull
  public final TextView transactionDayName;

  @NonNull
  public final TextView transactionDayNumber;

  @NonNull
  public final TextView typeLabel;

  @NonNull
  public final TextView typeLabelSecondary;

  private TransactionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView balanceLabel, @NonNull CardView calendarCard,
      @NonNull TextView dateBanner, @NonNull TextView transactionDayName,
      @NonNull TextView transactionDayNumber, @NonNull TextView typeLabel,
      @NonNull TextView typeLabelSecondary) {
    this.root = rootView;
    this.balanceLabel = balanceLabel;
    this.calendarCard = calendarCard;
    this.dateBanner = dateBanner;
    this.transactionDayName = transactionDayName;
    this.transactionDayNumber = transactionDayNumber;
    this.typeLabel = typeLabel;
    this.typeLabelSecondary = typeLabelSecondary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TransactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching happens after inflation when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_wallet_transaction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Seven lookups run in sequence, each overwriting id before it searches, so the ID in the
      // message always matches the lookup that failed.
      id = R.id.balanceLabel;
      TextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceLabel == null) {
        break missingId;
      }

      id = R.id.calendarCard;
      CardView calendarCard = ViewBindings.findChildViewById(rootView, id);
      if (calendarCard == null) {
        break missingId;
      }

      id = R.id.dateBanner;
      TextView dateBanner = ViewBindings.findChildViewById(rootView, id);
      if (dateBanner == null) {
        break missingId;
      }

      // transactionDayName and transactionDayNumber are searched from the root, so they are found
      // whether or not they sit inside calendarCard.
      id = R.id.transactionDayName;
      TextView transactionDayName = ViewBindings.findChildViewById(rootView, id);
      if (transactionDayName == null) {
        break missingId;
      }

      id = R.id.transactionDayNumber;
      TextView transactionDayNumber = ViewBindings.findChildViewById(rootView, id);
      if (transactionDayNumber == null) {
        break missingId;
      }

      id = R.id.typeLabel;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      id = R.id.typeLabelSecondary;
      TextView typeLabelSecondary = ViewBindings.findChildViewById(rootView, id);
      if (typeLabelSecondary == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new TransactionItemBinding((ConstraintLayout) rootView, balanceLabel, calendarCard,
          dateBanner, transactionDayName, transactionDayNumber, typeLabel, typeLabelSecondary);
    }
    // Example: if the first four are found and transactionDayNumber is absent, id equals
    // R.id.transactionDayNumber. typeLabel and typeLabelSecondary are never searched, and the
    // message appends the full name of transactionDayNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
