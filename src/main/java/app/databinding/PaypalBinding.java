/*
 * Binds a RelativeLayout screen with a header, a title, a toolbar, a WebView and a loader
 * container. bind looks up the five children in field order and throws a NullPointerException
 * naming the first missing ID. No inflate method exists, so the caller supplies the inflated root.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import park.princeton.R;

public final class PaypalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout paypalHeader;

  @NonNull
  public final WebView paypalWebview;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout webViewLoader;

  private PaypalBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout paypalHeader,
      @NonNull WebView paypalWebview, @NonNull TextView title,
      @NonNull MaterialToolbar toolbar, @NonNull LinearLayout webViewLoader) {
    this.root = rootView;
    this.paypalHeader = paypalHeader;
    this.paypalWebview = paypalWebview;
    this.title = title;
    this.toolbar = toolbar;
    this.webViewLoader = webViewLoader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PaypalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups search only below the root and never match the root itself, so these IDs must
      // belong to descendants.
      id = R.id.paypalHeader;
      LinearLayout paypalHeader = ViewBindings.findChildViewById(rootView, id);
      if (paypalHeader == null) {
        break missingId;
      }

      id = R.id.paypalWebview;
      WebView paypalWebview = ViewBindings.findChildViewById(rootView, id);
      if (paypalWebview == null) {
        break missingId;
      }

      // title and toolbar are found anywhere under the root, whether or not they sit inside
      // paypalHeader.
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

      id = R.id.webViewLoader;
      LinearLayout webViewLoader = ViewBindings.findChildViewById(rootView, id);
      if (webViewLoader == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new PaypalBinding((RelativeLayout) rootView, paypalHeader, paypalWebview, title,
          toolbar, webViewLoader);
    }
    // Reached only by a break, with id set to the failed lookup; for example, R.id.webViewLoader
    // when only the loader is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
