package com.talraria.app.marketing.tag;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class InviteFriendsBannerTag_ViewBinding extends Tag_ViewBinding {
  private InviteFriendsBannerTag target;

  public InviteFriendsBannerTag_ViewBinding(InviteFriendsBannerTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Fails at bind time if the layout has no view with this id, or that view is not a
    // TalrariaImageView.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", TalrariaImageView.class);
  }

  @Override
  public void unbind() {
    InviteFriendsBannerTag target = this.target;
    // A second unbind throws, because the target reference is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
  }
}
