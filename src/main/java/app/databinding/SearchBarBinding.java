/*
 * Binds a search bar inside a CardView: back and clear buttons, a text input and a bar layout.
 * Both inflate overloads build view_search_bar and pass its root to bind. bind checks the four
 * children in field order and throws a NullPointerException naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import park.princeton.R;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout bar;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final TextInputEditText searchTerm;

  private SearchBarBinding(@NonNull CardView rootView, @NonNull ImageButton backButton,
      @NonNull LinearLayout bar, @NonNull ImageButton clearButton,
      @NonNull TextInputEditText searchTerm) {
    this.root = rootView;
    this.backButton = backButton;
    this.bar = bar;
    this.clearButton = clearButton;
    this.searchTerm = searchTerm;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching happens below through addView, so bind gets
    // the card root rather than the parent. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search starts below the CardView, so the buttons and the input are found at any depth,
      // whether inside bar or not.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bar;
      LinearLayout bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.searchTerm;
      TextInputEditText searchTerm = ViewBindings.findChildViewById(rootView, id);
      if (searchTerm == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView.
      return new SearchBarBinding((CardView) rootView, backButton, bar, clearButton, searchTerm);
    }
    // Example: if backButton and bar are found and clearButton is absent, id is R.id.clearButton,
    // so the message names clearButton even if searchTerm is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
