/*
 * Binds the campaign banner's image view from the inflated layout and nulls it again on unbind;
 * each binding object supports a single unbind.
 */
package com.talraria.app.marketing.tag;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class InviteFriendsCampaignBannerTag_ViewBinding extends Tag_ViewBinding {
  private InviteFriendsCampaignBannerTag target;

  public InviteFriendsCampaignBannerTag_ViewBinding(InviteFriendsCampaignBannerTag target,
      View source) {
    super(target, source.getContext());
    this.target = target;

    // Throws at bind time if the layout has no R.id.banner view, or that view is not a
    // TalrariaImageView.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", TalrariaImageView.class);
  }

  @Override
  public void unbind() {
    InviteFriendsCampaignBannerTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field, so a second unbind hits the exception above instead of
    // running again.
    this.target = null;

    target.mBanner = null;
  }
}
