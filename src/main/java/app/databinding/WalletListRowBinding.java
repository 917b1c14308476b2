/*
 * Binds one row of a wallet list: a wallet image and name, a balance, an error text, a check-mark
 * image and an update button, under a RelativeLayout root. inflate creates the row and passes it
 * to bind, which checks the six children in order and either builds the binding or throws naming
 * the first absent ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.AlphaButton;

import park.princeton.R;

public final class WalletListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView balance;

  /**
   * Required like every other field; the row layout must always contain this view, whether it is
   * visible or not.
   */
  @NonNull
  public final TextView errorInWallet;

  @NonNull
  public final ImageView walletCheckMarkImage;

  @NonNull
  public final ImageView walletImage;

  @NonNull
  public final TextView walletName;

  /**
   * Typed as the app's AlphaButton, so the view under walletUpdateButton must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AlphaButton walletUpdateButton;

  private WalletListRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView balance,
      @NonNull TextView errorInWallet, @NonNull ImageView walletCheckMarkImage,
      @NonNull ImageView walletImage, @NonNull TextView walletName,
      @NonNull AlphaButton walletUpdateButton) {
    this.rootView = rootView;
    this.balance = balance;
    this.errorInWallet = errorInWallet;
    this.walletCheckMarkImage = walletCheckMarkImage;
    this.walletImage = walletImage;
    this.walletName = walletName;
    this.walletUpdateButton = walletUpdateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters but false for attaching; the addView below
    // does the attaching, so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.view_wallet_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletListRowBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that was not found.
    int id;
    missingId: {
      // Uses the same balance ID as the wallet card layout, but each binding searches only its own
      // root, so the two do not interfere.
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.errorInWallet;
      TextView errorInWallet = ViewBindings.findChildViewById(rootView, id);
      if (errorInWallet == null) {
        break missingId;
      }

      id = R.id.walletCheckMarkImage;
      ImageView walletCheckMarkImage = ViewBindings.findChildViewById(rootView, id);
      if (walletCheckMarkImage == null) {
        break missingId;
      }

      id = R.id.walletImage;
      ImageView walletImage = ViewBindings.findChildViewById(rootView, id);
      if (walletImage == null) {
        break missingId;
      }

      id = R.id.walletName;
      TextView walletName = ViewBindings.findChildViewById(rootView, id);
      if (walletName == null) {
        break missingId;
      }

      id = R.id.walletUpdateButton;
      AlphaButton walletUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (walletUpdateButton == null) {
        break missingId;
      }

      // Reached only when all six lookups return non-null; the root cast happens last.
      return new WalletListRowBinding((RelativeLayout) rootView, balance, errorInWallet,
          walletCheckMarkImage, walletImage, walletName, walletUpdateButton);
    }
    // Example: a row without walletCheckMarkImage passes balance and errorInWallet, then breaks
    // with id set to walletCheckMarkImage's ID for this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
