/*
 * Holds typed references to the children of one inflated row layout so callers skip repeated view
 * lookups. The inflate method builds the view tree from R.layout.view_google_list_row and passes
 * it to bind. The bind method finds each required child under the root and returns a new instance,
 * or throws a NullPointerException that names the first id it could not find. The getRoot method
 * returns the same root view that bind received.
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

public final class GoogleListRowBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot; bind casts it to RelativeLayout, so
   * any other root class fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final ImageView checkMarkImage;

  @NonNull
  public final TextView paypalTitle;

  @NonNull
  public final AlphaButton updateButton;

  private GoogleListRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cardImage,
      @NonNull ImageView checkMarkImage, @NonNull TextView paypalTitle,
      @NonNull AlphaButton updateButton) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.checkMarkImage = checkMarkImage;
    this.paypalTitle = paypalTitle;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. A non-null parent then only supplies layout params,
    // and the returned view is the row itself rather than the parent, which bind needs as its
    // root.
    View root = inflater.inflate(R.layout.view_google_list_row, parent, false);
    // Attaching is done by hand after inflation. attachToParent true needs a non-null parent,
    // because with null the addView call has no target and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleListRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // Any failed lookup breaks out of this labeled block past the constructor, with id still
    // holding the id that failed. For example, if cardImage is found but checkMarkImage is not, id
    // is left at R.id.checkMarkImage and the error path reports that name.
    missingId: {
      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.checkMarkImage;
      ImageView checkMarkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkMarkImage == null) {
        break missingId;
      }

      id = R.id.paypalTitle;
      TextView paypalTitle = ViewBindings.findChildViewById(rootView, id);
      if (paypalTitle == null) {
        break missingId;
      }

      id = R.id.updateButton;
      AlphaButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views, so every constructor argument
      // honours its @NonNull mark.
      return new GoogleListRowBinding((RelativeLayout) rootView, cardImage, checkMarkImage,
          paypalTitle, updateButton);
    }
    // Converts the numeric id left by the failed lookup into its full resource name, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
