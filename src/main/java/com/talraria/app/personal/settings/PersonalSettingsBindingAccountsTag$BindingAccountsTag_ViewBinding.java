/*
 * Binds the views of one linked-account row holder and routes taps on its connect button to the
 * holder's click method. The constructor looks up the email text, the connect view and the icon in
 * the row layout and stores them in the holder's fields. It also fills the holder's hint pattern
 * from a string resource. unbind undoes the view fields and the click listener, and may run only
 * once per binding.
 */
package com.talraria.app.personal.settings;

import binding.ResourceStringBinder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;
import com.google.android.material.imageview.ShapeableImageView;

public class PersonalSettingsBindingAccountsTag$BindingAccountsTag_ViewBinding extends Tag_ViewBinding {
  private PersonalSettingsBindingAccountsTag.BindingAccountsTag target;

  /**
   * Kept so unbind can detach the click listener from the same view it was attached to.
   */
  private View connectView;

  public PersonalSettingsBindingAccountsTag$BindingAccountsTag_ViewBinding(final PersonalSettingsBindingAccountsTag.BindingAccountsTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", AppCompatTextView.class);
    // The found view is stored in connectView before the cast, so the listener below is set on
    // that view whether or not the cast is kept anywhere else.
    target.mConnect = Utils.castView(connectView = Utils.findRequiredView(source, R.id.bindingAccountConnect, "field 'mConnect' and method 'click'"), R.id.bindingAccountConnect, "field 'mConnect'", RouteLoadingView.class);
    // The debouncing listener drops repeat taps that come in quick succession before forwarding
    // one to target.click.
    connectView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ShapeableImageView.class);

    target._ACCOUNT = ResourceStringBinder.bind(source, R.string._binding_account_hint);
  }

  @Override
  public final void unbind() {
    PersonalSettingsBindingAccountsTag.BindingAccountsTag target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.mEmail = null;
    target.mConnect = null;
    target.mIcon = null;

    // Detaching the listener drops its reference to the holder, so a cleared holder is no longer
    // reached through the view.
    connectView.setOnClickListener(null);
    connectView = null;
  }
}
