/*
 * Binds a PersonalSettingsAccountTag. The constructor stores the account text view in the tag's
 * mUserAccount and routes clicks on the separate account view, through ButterKnife's debouncing
 * listener, to the tag's onClick. unbind clears the field and the listener, and throws if run
 * twice.
 */
package com.talraria.app.personal.settings;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PersonalSettingsAccountTag_ViewBinding extends Tag_ViewBinding {
  private PersonalSettingsAccountTag target;

  private View accountView;

  public PersonalSettingsAccountTag_ViewBinding(final PersonalSettingsAccountTag target,
      View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // Two different ids: the text view fills the field, while the view with the account id
    // receives the clicks.
    view = Utils.findRequiredView(source, R.id.accountTxt, "field 'mUserAccount'");
    target.mUserAccount = Utils.castView(view, R.id.accountTxt, "field 'mUserAccount'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.account, "method 'onClick'");
    // Kept only so unbind can remove the click listener.
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    // Copied to a local so the tag's field can still be cleared after this.target is reset.
    PersonalSettingsAccountTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAccount = null;

    accountView.setOnClickListener(null);
    accountView = null;
  }
}
