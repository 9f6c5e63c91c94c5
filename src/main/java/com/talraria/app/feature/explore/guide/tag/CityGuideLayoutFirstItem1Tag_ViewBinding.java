/*
 * Binds a CityGuideLayoutFirstItem1Tag to the views of its inflated layout. The constructor looks
 * each view up in source by id and writes it into the tag's fields. It also routes clicks on three
 * views to the tag's click method. Because Utils.findRequiredView throws when an id is absent, a
 * layout missing any of these ids fails at binding time rather than later. unbind reverses every
 * step and may run only once.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class CityGuideLayoutFirstItem1Tag_ViewBinding extends Tag_ViewBinding {
  private CityGuideLayoutFirstItem1Tag target;

  /**
   * Views that got click listeners are kept here so unbind can detach those listeners.
   */
  private View guideLayoutItemView;

  private View discoverItemLikeView;

  private View guideUserView;

  public CityGuideLayoutFirstItem1Tag_ViewBinding(final CityGuideLayoutFirstItem1Tag target,
      View source) {
    super(target, source.getContext());
    this.target = target;

    View view;
    // guideLayoutItem is both a field and a click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.guideLayoutItem, "field 'mGuideLayoutItem' and method 'click'");
    target.mGuideLayoutItem = Utils.castView(view, R.id.guideLayoutItem, "field 'mGuideLayoutItem'", ViewGroup.class);
    guideLayoutItemView = view;
    // Each listener captures the final target, so a click on any of the three views ends in the
    // same click method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mDescriptionPanel = Utils.findRequiredView(source, R.id.descriptionPanel, "field 'mDescriptionPanel'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", FrameLayout.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mSocialBtn = Utils.findRequiredViewAsType(source, R.id.likeStatus, "field 'mSocialBtn'", SocialEventsBtn.class);
    // discoverItemLike and guideUser are click targets only, so no tag field receives them.
    view = Utils.findRequiredView(source, R.id.discoverItemLike, "method 'click'");
    discoverItemLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guideUser, "method 'click'");
    guideUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    CityGuideLayoutFirstItem1Tag target = this.target;
    // A second unbind throws, because the first one cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideLayoutItem = null;
    target.mDescriptionPanel = null;
    target.mTitle = null;
    target.mUserName = null;
    target.mIcon = null;
    target.mCover = null;
    target.mSocialBtn = null;

    // Clearing the listeners drops the anonymous instances that still hold the tag captured at
    // construction.
    guideLayoutItemView.setOnClickListener(null);
    guideLayoutItemView = null;
    discoverItemLikeView.setOnClickListener(null);
    discoverItemLikeView = null;
    guideUserView.setOnClickListener(null);
    guideUserView = null;
  }
}
