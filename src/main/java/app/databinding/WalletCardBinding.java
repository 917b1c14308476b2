/*
 * Binds a wallet card layout: balance and wallet-name texts, a payment method label with its icon,
 * background and gradient images, and a manage-wallet control, inside a CardView root. bind is the
 * only factory and takes a view inflated elsewhere. It looks up twelve children in order, exposes
 * the root a second time as rootCard, and throws naming the first ID it cannot find. getRoot and
 * rootCard return the same CardView.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class WalletCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final TextView balanceTitle;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ImageView cardBackground;

  /**
   * Declared as AppCompatImageView rather than ImageView, so the view under this ID must be that
   * class or a subclass.
   */
  @NonNull
  public final AppCompatImageView cardGradient;

  @NonNull
  public final ConstraintLayout content;

  /**
   * manageWallet, manageWalletContainer and manageWalletText are three separate required lookups;
   * removing any one of them from the layout makes bind throw.
   */
  @NonNull
  public final ImageView manageWallet;

  @NonNull
  public final ConstraintLayout manageWalletContainer;

  @NonNull
  public final TextView manageWalletText;

  /**
   * Not a child: bind fills it with the root itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final CardView rootCard;

  @NonNull
  public final TextView paymentMethod;

  @NonNull
  public final ImageView paymentMethodIcon;

  @NonNull
  public final TextView walletName;

  /**
   * Private; reached only from bind, whose null checks back the NonNull annotations on every
   * parameter.
   */
  private WalletCardBinding(@NonNull CardView rootView, @NonNull TextView balance,
      @NonNull TextView balanceTitle, @NonNull LinearLayout bottomContainer,
      @NonNull ImageView cardBackground, @NonNull AppCompatImageView cardGradient,
      @NonNull ConstraintLayout content, @NonNull ImageView manageWallet,
      @NonNull ConstraintLayout manageWalletContainer, @NonNull TextView manageWalletText,
      @NonNull CardView rootCard, @NonNull TextView paymentMethod,
      @NonNull ImageView paymentMethodIcon, @NonNull TextView walletName) {
    this.rootView = rootView;
    this.balance = balance;
    this.balanceTitle = balanceTitle;
    this.bottomContainer = bottomContainer;
    this.cardBackground = cardBackground;
    this.cardGradient = cardGradient;
    this.content = content;
    this.manageWallet = manageWallet;
    this.manageWalletContainer = manageWalletContainer;
    this.manageWalletText = manageWalletText;
    this.rootCard = rootCard;
    this.paymentMethod = paymentMethod;
    this.paymentMethodIcon = paymentMethodIcon;
    this.walletName = walletName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletCardBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that was not found.
    int id;
    missingId: {
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balanceTitle;
      TextView balanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitle == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.cardBackground;
      ImageView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.cardGradient;
      AppCompatImageView cardGradient = ViewBindings.findChildViewById(rootView, id);
      if (cardGradient == null) {
        break missingId;
      }

      // Looked up by the short ID content; the search runs only inside rootView, so a view with
      // the same ID elsewhere in the window is not matched.
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.manageWallet;
      ImageView manageWallet = ViewBindings.findChildViewById(rootView, id);
      if (manageWallet == null) {
        break missingId;
      }

      id = R.id.manageWalletContainer;
      ConstraintLayout manageWalletContainer = ViewBindings.findChildViewById(rootView, id);
      if (manageWalletContainer == null) {
        break missingId;
      }

      id = R.id.manageWalletText;
      TextView manageWalletText = ViewBindings.findChildViewById(rootView, id);
      if (manageWalletText == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast here, so id still holds manageWalletText's
      // ID, and a root that is not a CardView throws ClassCastException before paymentMethod is
      // checked.
      CardView rootCard = (CardView) rootView;

      id = R.id.paymentMethod;
      TextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.paymentMethodIcon;
      ImageView paymentMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodIcon == null) {
        break missingId;
      }

      id = R.id.walletName;
      TextView walletName = ViewBindings.findChildViewById(rootView, id);
      if (walletName == null) {
        break missingId;
      }

      // rootCard goes between manageWalletText and paymentMethod to match the constructor's
      // parameter order, which follows the field order rather than the order of the IDs.
      return new WalletCardBinding((CardView) rootView, balance, balanceTitle, bottomContainer,
          cardBackground, cardGradient, content, manageWallet, manageWalletContainer,
          manageWalletText, rootCard, paymentMethod, paymentMethodIcon, walletName);
    }
    // Example: if only paymentMethodIcon is absent, ten lookups pass, id holds its ID, walletName
    // is never checked, and the message ends with paymentMethodIcon's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
