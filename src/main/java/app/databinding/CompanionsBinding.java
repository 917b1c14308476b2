/*
 * Binds a LinearLayout screen that holds a status view, a header, a title, a toolbar and an
 * EmptyViewRecyclerView. bind checks each required child in turn and reuses the root as container.
 * It throws a NullPointerException naming the first missing ID. There is no inflate method, so
 * callers inflate the layout themselves and pass its root in.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import io.parking.core.ui.widgets.EmptyViewRecyclerView;
import io.parking.core.ui.widgets.StatusViews;

import park.princeton.R;

public final class CompanionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final StatusViews companions;

  /**
   * Same object as root: the layout root itself, exposed under its ID name.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final EmptyViewRecyclerView recycler;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  private CompanionsBinding(@NonNull LinearLayout rootView, @NonNull StatusViews companions,
      @NonNull LinearLayout container, @NonNull LinearLayout header,
      @NonNull EmptyViewRecyclerView recycler, @NonNull TextView title,
      @NonNull MaterialToolbar toolbar) {
    this.root = rootView;
    this.companions = companions;
    this.container = container;
    this.header = header;
    this.recycler = recycler;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CompanionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.companions;
      StatusViews companions = ViewBindings.findChildViewById(rootView, id);
      if (companions == null) {
        break missingId;
      }

      // container is the root rather than a child lookup, so it needs no null check. If the root
      // is not a LinearLayout, the cast throws ClassCastException before header is checked. id is
      // not updated here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recycler;
      EmptyViewRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // title and toolbar are searched from the root, so they are found whether or not they sit
      // inside header.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CompanionsBinding((LinearLayout) rootView, companions, container, header, recycler,
          title, toolbar);
    }
    // Example: if companions, header and recycler are found but title is missing, id is
    // R.id.title, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
