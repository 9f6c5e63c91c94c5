/*
 * Wires the invite-link row's TextView from the layout at bind time and nulls it on unbind.
 */
package com.talraria.app.marketing.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class InviteFriendsInviteLinkTag_ViewBinding extends Tag_ViewBinding {
  private InviteFriendsInviteLinkTag target;

  public InviteFriendsInviteLinkTag_ViewBinding(InviteFriendsInviteLinkTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Throws if R.id.activityDetail is absent or is not a TextView, so the layout and the field
    // type must agree.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.activityDetail, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteFriendsInviteLinkTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
