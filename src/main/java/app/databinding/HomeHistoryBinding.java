/*
 * Turns an already inflated history screen into typed references, two of them being nested
 * bindings for included layouts. bind() looks up the carousel, the history item root, the map
 * placeholder and the timer header root in that fixed order. It wraps each included root in its
 * own binding class as soon as it is found. The first absent id ends the process with a
 * NullPointerException naming that id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

/**
 * Binds a LinearLayout root with a carousel, an included history item, a map placeholder and an
 * included timer header. There is no inflate() here, so callers pass in an already
 * inflated root.
 */
public final class HomeHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView carousel;

  @NonNull
  public final HistoryListItemBinding historyItem;

  @NonNull
  public final ImageView mapPlaceHolder;

  @NonNull
  public final TimerBinding timeHeader;

  private HomeHistoryBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView carousel,
      @NonNull HistoryListItemBinding historyItem, @NonNull ImageView mapPlaceHolder,
      @NonNull TimerBinding timeHeader) {
    this.rootView = rootView;
    this.carousel = carousel;
    this.historyItem = historyItem;
    this.mapPlaceHolder = mapPlaceHolder;
    this.timeHeader = timeHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeHistoryBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below skips the constructor, and id keeps the last value tried. That
    // makes id the id of the first missing view, which the message after the block reports.
    missingId: {
      id = R.id.carousel;
      RecyclerView carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.historyItem;
      View historyItem = ViewBindings.findChildViewById(rootView, id);
      if (historyItem == null) {
        break missingId;
      }
      // The included layout's root is found as a plain View and passed to
      // HistoryListItemBinding.bind, so the public field exposes that nested binding rather than
      // the view. The nesting happens before mapPlaceHolder is looked up.
      HistoryListItemBinding binding_historyItem = HistoryListItemBinding.bind(historyItem);

      id = R.id.mapPlaceHolder;
      ImageView mapPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapPlaceHolder == null) {
        break missingId;
      }

      id = R.id.timeHeader;
      View timeHeader = ViewBindings.findChildViewById(rootView, id);
      if (timeHeader == null) {
        break missingId;
      }
      // The timer header is wrapped the same way, after all four ids have been found.
      TimerBinding binding_timeHeader = TimerBinding.bind(timeHeader);

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here even when every child was found.
      return new HomeHistoryBinding((LinearLayout) rootView, carousel, binding_historyItem,
          mapPlaceHolder, binding_timeHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
