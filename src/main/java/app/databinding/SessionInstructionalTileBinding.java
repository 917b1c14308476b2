/*
 * Binds an instructional tile whose root is a MaterialCardView holding an image, a remove button,
 * a title, two subtitles, a history link text and a view behind the text. inflate() creates the
 * card from view_session_instructional_tile and passes its root to bind(). bind() resolves the
 * children in declaration order and throws on the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class SessionInstructionalTileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final View behindText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView subTitle2;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView viewParkingHistory;

  private SessionInstructionalTileBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull View behindText, @NonNull ImageView imageView,
      @NonNull ImageButton removeButton, @NonNull TextView subTitle, @NonNull TextView subTitle2,
      @NonNull TextView title, @NonNull TextView viewParkingHistory) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.behindText = behindText;
    this.imageView = imageView;
    this.removeButton = removeButton;
    this.subTitle = subTitle;
    this.subTitle2 = subTitle2;
    this.title = title;
    this.viewParkingHistory = viewParkingHistory;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionInstructionalTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. The root is attached by the
    // explicit addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_session_instructional_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionInstructionalTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cardView is not looked up. It is the root itself, taken by cast before any id is assigned,
      // so cardView and getRoot() return the same object. A root that is not a MaterialCardView
      // throws ClassCastException here before any child is checked.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.behindText;
      View behindText = ViewBindings.findChildViewById(rootView, id);
      if (behindText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The field is removeButton but the id searched is R.id.removeBtn. A missing button is
      // reported under that id's resource name.
      id = R.id.removeBtn;
      ImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // subTitle and subTitle2 are distinct ids, and both are required.
      id = R.id.subTitle2;
      TextView subTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewParkingHistory;
      TextView viewParkingHistory = ViewBindings.findChildViewById(rootView, id);
      if (viewParkingHistory == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as cardView, after every child lookup
      // has succeeded.
      return new SessionInstructionalTileBinding((MaterialCardView) rootView, cardView, behindText,
          imageView, removeButton, subTitle, subTitle2, title, viewParkingHistory);
    }
    // id here is always one of the child ids, because the cast above never breaks out of the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
