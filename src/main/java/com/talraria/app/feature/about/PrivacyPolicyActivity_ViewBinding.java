/*
 * Binds UserAgreementActivity's… no, binds PrivacyPolicyActivity's mTextView to the R.id.content
 * view found in a given root view, and clears that field again in unbind. Each instance can be
 * unbound only once.
 */
package com.talraria.app.feature.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mTextView'", TextView.class);
  }

  @Override
  public final void unbind() {
    PrivacyPolicyActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing, because target was set to
    // null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
