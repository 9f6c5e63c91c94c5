/*
 * Binds PersonalSettingsSignOutTag to its row. The removeAccount view becomes the target's
 * mRemoveAccount field, and both it and signOut forward debounced clicks to target.onClick. unbind
 * detaches both listeners and clears the field and the stored views.
 */
package com.talraria.app.personal.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PersonalSettingsSignOutTag_ViewBinding extends Tag_ViewBinding {
  private PersonalSettingsSignOutTag target;

  /**
   * Both views are kept so that unbind can detach their listeners.
   */
  private View viewRemoveAccount;

  private View viewSignOut;

  public PersonalSettingsSignOutTag_ViewBinding(final PersonalSettingsSignOutTag target,
      View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description names the field and method that
    // need the view.
    view = Utils.findRequiredView(source, R.id.removeAccount, "field 'mRemoveAccount' and method 'onClick'");
    target.mRemoveAccount = view;
    viewRemoveAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signOut, "method 'onClick'");
    viewSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalSettingsSignOutTag target = this.target;
    // target is nulled on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemoveAccount = null;

    viewRemoveAccount.setOnClickListener(null);
    viewRemoveAccount = null;
    viewSignOut.setOnClickListener(null);
    viewSignOut = null;
  }
}
