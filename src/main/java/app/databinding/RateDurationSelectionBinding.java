/*
 * Binds the duration-selection layout: hours and minutes counters, a maxTimeReached card and a
 * shortcut picker, under a ConstraintLayout root. Both counters reuse CounterBinding, each bound
 * to its own included subtree, so the two fields share a type and differ only by ID. inflate
 * creates the layout and calls bind, which throws naming the first missing ID instead of returning
 * a partial object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.picker.shortcut.V3ShortcutPicker;

import park.princeton.R;

public final class RateDurationSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a View; the counter's inner views are reached through it.
   */
  @NonNull
  public final CounterBinding hoursCounter;

  @NonNull
  public final CardView maxTimeReached;

  @NonNull
  public final CounterBinding minutesCounter;

  @NonNull
  public final V3ShortcutPicker shortcutPicker;

  private RateDurationSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CounterBinding hoursCounter, @NonNull CardView maxTimeReached,
      @NonNull CounterBinding minutesCounter, @NonNull V3ShortcutPicker shortcutPicker) {
    this.rootView = rootView;
    this.hoursCounter = hoursCounter;
    this.maxTimeReached = maxTimeReached;
    this.minutesCounter = minutesCounter;
    this.shortcutPicker = shortcutPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateDurationSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_rate_duration_selection_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateDurationSelectionBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that was not found.
    int id;
    missingId: {
      id = R.id.hoursCounter;
      // Found as a plain View, because CounterBinding.bind is what resolves the counter's inner
      // views from this subtree.
      View hoursCounter = ViewBindings.findChildViewById(rootView, id);
      if (hoursCounter == null) {
        break missingId;
      }
      // Bound immediately, before maxTimeReached is checked, so CounterBinding.bind runs on this
      // subtree even when a later view is missing.
      CounterBinding binding_hoursCounter = CounterBinding.bind(hoursCounter);

      id = R.id.maxTimeReached;
      CardView maxTimeReached = ViewBindings.findChildViewById(rootView, id);
      if (maxTimeReached == null) {
        break missingId;
      }

      id = R.id.minutesCounter;
      View minutesCounter = ViewBindings.findChildViewById(rootView, id);
      if (minutesCounter == null) {
        break missingId;
      }
      // The same binding class again, for the second subtree; swapping the two IDs would still
      // compile and bind without error.
      CounterBinding binding_minutesCounter = CounterBinding.bind(minutesCounter);

      id = R.id.shortcutPicker;
      V3ShortcutPicker shortcutPicker = ViewBindings.findChildViewById(rootView, id);
      if (shortcutPicker == null) {
        break missingId;
      }

      return new RateDurationSelectionBinding((ConstraintLayout) rootView, binding_hoursCounter,
          maxTimeReached, binding_minutesCounter, shortcutPicker);
    }
    // Example: with maxTimeReached absent, hoursCounter is already bound but discarded, and the
    // message names the maxTimeReached ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
