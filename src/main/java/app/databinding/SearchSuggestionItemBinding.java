/*
 * Maps one suggestion row to typed fields. inflate builds the row and passes its root to bind,
 * which finds the address and name texts by id. It returns a binding only when both exist, else
 * throws naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

/**
 * Binds view_search_suggestion_item: one address search suggestion or recent place, its name over
 * its address.
 */
public final class SearchSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView suggestionAddress;

  @NonNull
  public final TextView suggestionName;

  private SearchSuggestionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView suggestionAddress, @NonNull TextView suggestionName) {
    this.rootView = rootView;
    this.suggestionAddress = suggestionAddress;
    this.suggestionName = suggestionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only shapes the layout params. attachToParent true
    // adds the root next and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_search_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionItemBinding bind(@NonNull View rootView) {
    int id;
    // The address is looked up before the name, so if both are absent the error names
    // suggestionAddress.
    missingId: {
      id = R.id.suggestionAddress;
      TextView suggestionAddress = ViewBindings.findChildViewById(rootView, id);
      if (suggestionAddress == null) {
        break missingId;
      }

      id = R.id.suggestionName;
      TextView suggestionName = ViewBindings.findChildViewById(rootView, id);
      if (suggestionName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws if the row's root has another type.
      return new SearchSuggestionItemBinding((LinearLayout) rootView, suggestionAddress,
          suggestionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
