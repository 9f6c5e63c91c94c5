/*
 * Binds the biography row. It finds the text view, and it attaches a debounced click listener on
 * the row view that calls the holder's onClick. unbind clears both and may run only once.
 */
package com.talraria.app.personal.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PersonalSettingsBiographyTag_ViewBinding extends Tag_ViewBinding {
  private PersonalSettingsBiographyTag target;

  /**
   * Kept only so unbind can detach its listener. The holder itself has no field for this view.
   */
  private View biographyClickView;

  public PersonalSettingsBiographyTag_ViewBinding(final PersonalSettingsBiographyTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mNickname = Utils.findRequiredViewAsType(source, R.id.biographyEditText, "field 'mNickname'", TextView.class);

    // Throws if the layout has no view with this id. The message names the method the view is
    // bound to.
    biographyClickView = Utils.findRequiredView(source, R.id.biography, "method 'onClick'");
    biographyClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    PersonalSettingsBiographyTag target = this.target;
    if (target == null) {
      // Guards against a second unbind, which would otherwise reach a null listener view.
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.mNickname = null;

    // Removing the listener stops later taps from calling into a holder that is no longer bound.
    biographyClickView.setOnClickListener(null);
    biographyClickView = null;
  }
}
