/*
 * Holds direct references to the code image and code text views of an inflated layout whose root
 * is a RelativeLayout. Both inflate methods end in bind. bind looks up each child in a fixed order
 * and either returns a binding with every field set or throws, so an instance never holds a null
 * view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.parking.core.ui.widgets.codeentry.CodeImageView;

import park.princeton.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CodeImageView codeImage;

  @NonNull
  public final TextView codeText;

  private CodeBinding(@NonNull RelativeLayout rootView, @NonNull CodeImageView codeImage,
      @NonNull TextView codeText) {
    this.rootView = rootView;
    this.codeImage = codeImage;
    this.codeText = codeText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent. When
    // attachToParent is true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.codeImage;
      CodeImageView codeImage = (CodeImageView) ViewBindings.findChildViewById(rootView, id);
      if (codeImage == null) {
        break missingId;
      }

      id = R.id.codeText;
      TextView codeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      return new CodeBinding((RelativeLayout) rootView, codeImage, codeText);
    }
    // id still holds the lookup that failed: if codeImage is found but codeText is not, the
    // message names codeText's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
