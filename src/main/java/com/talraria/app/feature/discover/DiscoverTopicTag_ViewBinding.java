/*
 * Connects the fields and click handler of DiscoverTopicTag to views in its layout, reads the t2
 * dimension, and removes the views and the listener again on unbind.
 */
package com.talraria.app.feature.discover;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverTopicTag_ViewBinding extends Tag_ViewBinding {
  private DiscoverTopicTag target;

  private View viewDiscoverTopicItemPoi;

  public DiscoverTopicTag_ViewBinding(
          DiscoverTopicTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // Each lookup throws IllegalStateException when the id is missing or the view has another
    // type, so binding fails at construction rather than later.
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.discoverItemDesc, "field 'mDescription'", AppCompatTextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mLikeStatus = Utils.findRequiredViewAsType(source, R.id.likeStatus, "field 'mLikeStatus'", SocialEventsBtn.class);
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
    // The card is looked up as a plain View first because it serves as both the field and the
    // click target, then cast to CardView.
    view = Utils.findRequiredView(source, R.id.discoverTopicItemPoi, "field 'mDiscoverTopicItemPoi' and method 'onClick'");
    target.mDiscoverTopicItemPoi = Utils.castView(view, R.id.discoverTopicItemPoi, "field 'mDiscoverTopicItemPoi'", CardView.class);
    // Kept so unbind can remove the click listener after the target's fields are cleared.
    viewDiscoverTopicItemPoi = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the next
    // main-thread message, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);

    // getDimensionPixelSize converts the dimension to whole pixels.
    target._Radius = source.getContext().getResources().getDimensionPixelSize(R.dimen.t2);
  }

  @Override
  public final void unbind() {
    DiscoverTopicTag target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mDescription = null;
    target.mCover = null;
    target.mLikeStatus = null;
    target.mMask = null;
    target.mDiscoverTopicItemPoi = null;
    target.mShimmerFrameLayout = null;

    // Removing the listener stops later clicks from reaching a holder whose fields are already
    // cleared.
    viewDiscoverTopicItemPoi.setOnClickListener(null);
    viewDiscoverTopicItemPoi = null;
  }
}
