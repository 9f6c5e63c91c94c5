/*
 * Fills SocialEventsBtn's annotated fields. The constructor looks up each child view by id under
 * source, checking its type, then reads the dimension and string resources. unbind sets only the
 * view fields back to null and may run once per binding.
 */
package com.talraria.app.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class SocialEventsBtn_ViewBinding implements Unbinder {
  private SocialEventsBtn target;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type; the field
   * name is given in the message.
   */
  public SocialEventsBtn_ViewBinding(SocialEventsBtn target, View source) {
    this.target = target;

    target.mLike = Utils.findRequiredViewAsType(source, R.id.like, "field 'mLike'", TextView.class);
    target.mLikeTxt = Utils.findRequiredViewAsType(source, R.id.likeTxt, "field 'mLikeTxt'", TextView.class);
    target.mPageView = Utils.findRequiredViewAsType(source, R.id.pageView, "field 'mPageView'", TextView.class);
    target.mPageViewTxt = Utils.findRequiredViewAsType(source, R.id.pageViewTxt, "field 'mPageViewTxt'", TextView.class);
    target.mLikePanel = Utils.findRequiredView(source, R.id.likePanel, "field 'mLikePanel'");
    target.mPageViewPanel = Utils.findRequiredView(source, R.id.pageViewPanel, "field 'mPageViewPanel'");
    target.mIconMore = Utils.findRequiredViewAsType(source, R.id.iconMoreParent, "field 'mIconMore'", CardView.class);
    target.mIconMoreText = Utils.findRequiredViewAsType(source, R.id.iconMoreText, "field 'mIconMoreText'", TextView.class);
    target.mDiscoverItemLike = Utils.findRequiredViewAsType(source, R.id.discoverItemLike, "field 'mDiscoverItemLike'", AppCompatImageView.class);
    target.mDiscoverItemLikePanel = Utils.findRequiredView(source, R.id.discoverItemLikePanel, "field 'mDiscoverItemLikePanel'");
    target.mIcons = Utils.findRequiredViewAsType(source, R.id.discoverLikeIcons, "field 'mIcons'", FrameLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
    target.mPrivacy = Utils.findRequiredView(source, R.id.privacy, "field 'mPrivacy'");
    target.mAddedBtn = Utils.findRequiredViewAsType(source, R.id.iconAddParent, "field 'mAddedBtn'", CardView.class);

    Resources res = source.getContext().getResources();
    // getDimensionPixelSize rounds to whole pixels.
    target._RADIUS = res.getDimensionPixelSize(R.dimen.t12);
    target._T4 = res.getDimensionPixelSize(R.dimen.t4);
    target.N_LIKE = res.getString(R.string.n_like);
    target.N_LIKES = res.getString(R.string._likes);
    target.N_READ = res.getString(R.string.n_read);
  }

  @Override
  public final void unbind() {
    SocialEventsBtn target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; _RADIUS, _T4 and the strings keep their values.
    target.mLike = null;
    target.mLikeTxt = null;
    target.mPageView = null;
    target.mPageViewTxt = null;
    target.mLikePanel = null;
    target.mPageViewPanel = null;
    target.mIconMore = null;
    target.mIconMoreText = null;
    target.mDiscoverItemLike = null;
    target.mDiscoverItemLikePanel = null;
    target.mIcons = null;
    target.mProgress = null;
    target.mPrivacy = null;
    target.mAddedBtn = null;
  }
}
