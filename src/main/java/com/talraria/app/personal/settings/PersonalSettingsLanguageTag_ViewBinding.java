/*
 * Binds the language row. It finds the label text view and attaches a debounced click listener on
 * the row view that calls the holder's onClick. unbind clears both and may run only once.
 */
package com.talraria.app.personal.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PersonalSettingsLanguageTag_ViewBinding extends Tag_ViewBinding {
  private PersonalSettingsLanguageTag target;

  /**
   * Kept so unbind can remove the listener. The holder has no field for this view.
   */
  private View languageView;

  public PersonalSettingsLanguageTag_ViewBinding(final PersonalSettingsLanguageTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.languageTxt, "field 'mText'", TextView.class);

    // Throws if the layout has no view with this id.
    languageView = Utils.findRequiredView(source, R.id.language, "method 'onClick'");
    languageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    PersonalSettingsLanguageTag target = this.target;
    if (target == null) {
      // A second unbind throws rather than reaching a null view below.
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.mText = null;

    // Detaching the listener drops its reference to the holder. Clearing the field then releases
    // the view.
    languageView.setOnClickListener(null);
    languageView = null;
  }
}
