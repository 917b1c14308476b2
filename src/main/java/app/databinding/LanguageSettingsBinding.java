/*
 * Resolves the eight child views of a language and notification settings screen into public
 * fields. The only way to get an instance is bind(), which takes a root inflated elsewhere. bind()
 * checks the ids one after another in declaration order and builds the binding only when all eight
 * exist. On the first missing id it throws a NullPointerException carrying that id's resource
 * name.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

/**
 * Binds a layout with a ConstraintLayout root holding the language and notification rows, a
 * switch, a title and a toolbar. There is no inflate() here, so callers must inflate
 * the layout themselves and pass its root to bind().
 */
public final class LanguageSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView langSelected;

  @NonNull
  public final LinearLayout langStringContainer;

  @NonNull
  public final TextView langTitle;

  @NonNull
  public final LinearLayout languageContainer;

  @NonNull
  public final LinearLayout notificationContainer;

  @NonNull
  public final SwitchCompat notifySwitch;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  private LanguageSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView langSelected, @NonNull LinearLayout langStringContainer,
      @NonNull TextView langTitle, @NonNull LinearLayout languageContainer,
      @NonNull LinearLayout notificationContainer, @NonNull SwitchCompat notifySwitch,
      @NonNull TextView title, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.langSelected = langSelected;
    this.langStringContainer = langStringContainer;
    this.langTitle = langTitle;
    this.languageContainer = languageContainer;
    this.notificationContainer = notificationContainer;
    this.notifySwitch = notifySwitch;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block turns eight null checks into a single error path. Each break leaves id
    // pointing at the view that was not found, and the code after the block converts it to a name.
    missingId: {
      // Only the first missing view in this order is reported. For example, with both langTitle
      // and toolbar absent, the message names langTitle, because the block is left before toolbar
      // is searched for.
      id = R.id.langSelected;
      TextView langSelected = ViewBindings.findChildViewById(rootView, id);
      if (langSelected == null) {
        break missingId;
      }

      id = R.id.langStringContainer;
      LinearLayout langStringContainer = ViewBindings.findChildViewById(rootView, id);
      if (langStringContainer == null) {
        break missingId;
      }

      id = R.id.langTitle;
      TextView langTitle = ViewBindings.findChildViewById(rootView, id);
      if (langTitle == null) {
        break missingId;
      }

      id = R.id.languageContainer;
      LinearLayout languageContainer = ViewBindings.findChildViewById(rootView, id);
      if (languageContainer == null) {
        break missingId;
      }

      id = R.id.notificationContainer;
      LinearLayout notificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.notifySwitch;
      // findChildViewById returns an unchecked generic type, so a view with this id but of another
      // class fails with ClassCastException on assignment. It is not reported as missing.
      SwitchCompat notifySwitch = ViewBindings.findChildViewById(rootView, id);
      if (notifySwitch == null) {
        break missingId;
      }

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

      // The root must be a ConstraintLayout. The cast comes only after all eight lookups succeed,
      // so a wrong root type surfaces as ClassCastException rather than as a missing view.
      return new LanguageSettingsBinding((ConstraintLayout) rootView, langSelected,
          langStringContainer, langTitle, languageContainer, notificationContainer, notifySwitch,
          title, toolbar);
    }
    // getResourceName gives the id's full package:type/entry name, which makes the message point
    // at the exact layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
