/*
 * Binds one history list row: text views for month day number, week day, cost, start time and zone
 * number, plus a CardView named mar, a LinearLayout row container and an underline view, all
 * inside a RelativeLayout root. inflate creates a row and calls bind, and bind can also rewrap a
 * row view that already exists. Eight lookups run in a fixed order, and the binding is built only
 * when all of them succeed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class HistoryListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView historyListMonthDayNumber;

  @NonNull
  public final TextView historyListWeekDay;

  @NonNull
  public final TextView listItemCost;

  @NonNull
  public final CardView mar;

  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final View underline;

  @NonNull
  public final TextView zoneNumber;

  private HistoryListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView historyListMonthDayNumber, @NonNull TextView historyListWeekDay,
      @NonNull TextView listItemCost, @NonNull CardView mar, @NonNull LinearLayout rowContainer,
      @NonNull TextView startTime, @NonNull View underline, @NonNull TextView zoneNumber) {
    this.rootView = rootView;
    this.historyListMonthDayNumber = historyListMonthDayNumber;
    this.historyListWeekDay = historyListWeekDay;
    this.listItemCost = listItemCost;
    this.mar = mar;
    this.rowContainer = rowContainer;
    this.startTime = startTime;
    this.underline = underline;
    this.zoneNumber = zoneNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_history_list_item, parent, false);
    // The row is inflated without attaching, so layout parameters still come from parent while
    // adding it stays optional. With attachToParent true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryListItemBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the constructor to the exception code below. id is reassigned
    // before every lookup, so it always names the view that failed.
    missingId: {
      id = R.id.historyListMonthDayNumber;
      TextView historyListMonthDayNumber = ViewBindings.findChildViewById(rootView, id);
      if (historyListMonthDayNumber == null) {
        break missingId;
      }

      id = R.id.historyListWeekDay;
      TextView historyListWeekDay = ViewBindings.findChildViewById(rootView, id);
      if (historyListWeekDay == null) {
        break missingId;
      }

      id = R.id.listItemCost;
      TextView listItemCost = ViewBindings.findChildViewById(rootView, id);
      if (listItemCost == null) {
        break missingId;
      }

      id = R.id.mar;
      CardView mar = ViewBindings.findChildViewById(rootView, id);
      if (mar == null) {
        break missingId;
      }

      id = R.id.rowContainer;
      LinearLayout rowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.underline;
      // underline is typed as a plain View, so any view class with this ID passes. The lookups
      // above are cast to their declared classes on assignment, so a class mismatch there throws
      // ClassCastException.
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      id = R.id.zoneNumber;
      TextView zoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (zoneNumber == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens last, after all eight children are found.
      return new HistoryListItemBinding((RelativeLayout) rootView, historyListMonthDayNumber,
          historyListWeekDay, listItemCost, mar, rowContainer, startTime, underline, zoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
