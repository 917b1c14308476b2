/*
 * Binds a card layout whose root is a MaterialCardView to four required children: a container, an
 * image, a progress bar and a title. There is no inflate method, so callers pass an
 * already-inflated view to bind. The bind method looks up the children in order and either builds
 * the instance or throws, naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import park.princeton.R;

public final class SaveCardBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the given view to MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout clSave;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ProgressBar saveLoading;

  @NonNull
  public final TextView tvTitle;

  private SaveCardBinding(@NonNull MaterialCardView rootView, @NonNull ConstraintLayout clSave,
      @NonNull ImageView ivSave, @NonNull ProgressBar saveLoading, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clSave = clSave;
    this.ivSave = ivSave;
    this.saveLoading = saveLoading;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // A missing child breaks out of this block with id still naming it. For example, if
    // saveLoading is absent, id is R.id.saveLoading and tvTitle is never looked up.
    missingId: {
      id = R.id.clSave;
      ConstraintLayout clSave = ViewBindings.findChildViewById(rootView, id);
      if (clSave == null) {
        break missingId;
      }

      id = R.id.ivSave;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.saveLoading;
      ProgressBar saveLoading = ViewBindings.findChildViewById(rootView, id);
      if (saveLoading == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Built only after all four lookups succeed. The cast throws ClassCastException if the root
      // is not a MaterialCardView.
      return new SaveCardBinding((MaterialCardView) rootView, clSave, ivSave, saveLoading, tvTitle);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
