/*
 * Looks up the content row's TextView at bind time and drops the reference on unbind; a missing or
 * wrong-typed R.id.text view makes binding throw.
 */
package com.talraria.app.marketing.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class InviteFriendsContentTag_ViewBinding extends Tag_ViewBinding {
  private InviteFriendsContentTag target;

  public InviteFriendsContentTag_ViewBinding(InviteFriendsContentTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteFriendsContentTag target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
