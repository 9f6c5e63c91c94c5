/*
 * Binds a CityGuideLayoutFirstItem2Tag to its inflated layout. The constructor copies nine
 * required views into the tag's fields and then attaches debouncing click listeners to three more
 * views. Each listener calls the tag's click method. A layout missing any of these ids throws
 * during construction. unbind nulls the fields, detaches the listeners and refuses a second call.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class CityGuideLayoutFirstItem2Tag_ViewBinding extends Tag_ViewBinding {
  private CityGuideLayoutFirstItem2Tag target;

  /**
   * References to the click-only views; the tag never sees them, and unbind uses them to remove
   * the listeners.
   */
  private View discoverItemLikeView;

  private View guideLayoutItemView;

  private View guideUserView;

  public CityGuideLayoutFirstItem2Tag_ViewBinding(final CityGuideLayoutFirstItem2Tag target,
      View source) {
    super(target, source.getContext());
    this.target = target;

    View view;
    // Each of these lookups both checks the id and casts to the declared type, so a view of the
    // wrong class fails here with the field name in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mAward = Utils.findRequiredViewAsType(source, R.id.award, "field 'mAward'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mSocialBtn = Utils.findRequiredViewAsType(source, R.id.likeStatus, "field 'mSocialBtn'", SocialEventsBtn.class);
    target.mAwardPanel = Utils.findRequiredViewAsType(source, R.id.awardPanel, "field 'mAwardPanel'", ViewGroup.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollow'", FollowBtn.class);
    // Unlike the first-item variant, guideLayoutItem here is a click target only and does not fill
    // any tag field.
    view = Utils.findRequiredView(source, R.id.discoverItemLike, "method 'click'");
    discoverItemLikeView = view;
    // The debouncing listener suppresses rapid repeat clicks before passing the view to
    // target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guideLayoutItem, "method 'click'");
    guideLayoutItemView = view;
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
    CityGuideLayoutFirstItem2Tag target = this.target;
    // Nulling this.target before clearing fields is what lets a repeated call throw instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mText1 = null;
    target.mAward = null;
    target.mCover = null;
    target.mSocialBtn = null;
    target.mAwardPanel = null;
    target.mUserName = null;
    target.mIcon = null;
    target.mFollow = null;

    // Detaching the listeners releases the captured tag even when the views outlive this binding.
    discoverItemLikeView.setOnClickListener(null);
    discoverItemLikeView = null;
    guideLayoutItemView.setOnClickListener(null);
    guideLayoutItemView = null;
    guideUserView.setOnClickListener(null);
    guideUserView = null;
  }
}
