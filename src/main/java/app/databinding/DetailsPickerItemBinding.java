/*
 * Binds the views of the layout R.layout.view_details_picker_item to typed fields, so callers can
 * use them without looking them up. inflate builds the layout and passes its root to bind. bind
 * looks up five required children by id in a fixed order. It returns a binding holding all five,
 * or throws on the first child it cannot find. The binding holds only these references and keeps
 * no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import park.princeton.R;

public final class DetailsPickerItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout detail;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView subDetail;

  @NonNull
  public final TextView title;

  private DetailsPickerItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout detail, @NonNull ProgressBar loading, @NonNull ImageView logo,
      @NonNull TextView subDetail, @NonNull TextView title) {
    this.rootView = rootView;
    this.detail = detail;
    this.loading = loading;
    this.logo = logo;
    this.subDetail = subDetail;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while parent still supplies
    // matching layout params. The next step attaches the view only when asked, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.view_details_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsPickerItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out of this block and skips the return. The code after the block
    // therefore runs only when a required view is missing.
    missingId: {
      id = R.id.detail;
      ConstraintLayout detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.subDetail;
      TextView subDetail = ViewBindings.findChildViewById(rootView, id);
      if (subDetail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five children were found. The cast requires the root to be a
      // MaterialCardView, or it throws ClassCastException.
      return new DetailsPickerItemBinding((MaterialCardView) rootView, detail, loading, logo,
          subDetail, title);
    }
    // For example, if detail, loading and logo are found but subDetail is not, id still holds the
    // subDetail id, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
