/*
 * Connects a DiscoverItemTag to its inflated card layout. Each required view is found by id and
 * stored in the tag's fields, and clicks on five views are routed to the tag's onClick. A
 * dimension and six strings are also copied from resources into the tag. unbind reverses this
 * exactly once, nulling the view fields and removing each listener, and a second call throws. The
 * tag's constructor reads OFFSET_COVER_WIDTH, mCover, mJournalLikeBtn and mShimmerFrameLayout, so
 * they must be set before its body runs.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverItemTag_ViewBinding extends Tag_ViewBinding {
  /**
   * Held until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private DiscoverItemTag target;

  /**
   * References to the five clickable views, kept so unbind can detach their listeners even where
   * the tag has no matching field.
   */
  private View followClick;

  private View journalLikeClick;

  private View discoverItemClick;

  private View likeClick;

  private View userIconClick;

  public DiscoverItemTag_ViewBinding(DiscoverItemTag target, View source) {
    // Each findRequiredView or findRequiredViewAsType call throws IllegalStateException when the
    // id is absent or the view has the wrong type. The message uses the given field or method
    // description.
    super(target, source.getContext());

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.follow, "field 'mFollow' and method 'onClick'");
    target.mFollow = Utils.castView(view, R.id.follow, "field 'mFollow'", FollowBtn.class);
    followClick = view;
    // Clicks pass through ButterKnife's DebouncingOnClickListener, which ignores taps arriving in
    // quick succession. They then reach the tag's onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", TextView.class);
    target.mDays = Utils.findRequiredViewAsType(source, R.id.days, "field 'mDays'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    // mViewAndReadCount is bound for display only and gets no listener.
    target.mViewAndReadCount = Utils.findRequiredViewAsType(source, R.id.viewAndReadCount, "field 'mViewAndReadCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.journalLikeStatus, "field 'mJournalLikeBtn' and method 'onClick'");
    target.mJournalLikeBtn = Utils.castView(view, R.id.journalLikeStatus, "field 'mJournalLikeBtn'", SocialEventsBtn.class);
    journalLikeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCover = Utils.findRequiredViewAsType(source, R.id.discoverItemCover, "field 'mCover'", TalrariaImageView.class);
    view = Utils.findRequiredView(source, R.id.discoverItem, "field 'mDiscoverItemView' and method 'onClick'");
    // The item root is cast to CardView to match the tag's field type, so a layout with a
    // different root type fails here.
    target.mDiscoverItemView = Utils.castView(view, R.id.discoverItem, "field 'mDiscoverItemView'", CardView.class);
    discoverItemClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);
    // The like and user-icon views are bound only for clicks; the tag stores no field for either.
    view = Utils.findRequiredView(source, R.id.discoverItemLike, "method 'onClick'");
    likeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.discoverUserIcon, "method 'onClick'");
    userIconClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // The t16 dimension is rounded to whole pixels; the tag's constructor uses it to size the
    // cover.
    target.OFFSET_COVER_WIDTH = res.getDimensionPixelSize(R.dimen.t16);
    target.FORMAT_DAYS = res.getString(R.string.format_days);
    target.FORMAT_DAY = res.getString(R.string.format_day);
    target._JOURNAL = res.getString(R.string._trip_journals);
    target._COLLECTIONS = res.getString(R.string._collections);
    target._TRIP = res.getString(R.string._trips);
    target._DISTANCE = res.getString(R.string._km_away);
  }

  @Override
  public final void unbind() {
    DiscoverItemTag target = this.target;
    // A second unbind throws here instead of reaching the listener views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFollow = null;
    target.mName = null;
    target.mCountry = null;
    target.mDays = null;
    target.mTitle = null;
    target.mTime = null;
    target.mViewAndReadCount = null;
    target.mJournalLikeBtn = null;
    target.mCover = null;
    target.mDiscoverItemView = null;
    target.mIcon = null;
    target.mShimmerFrameLayout = null;

    // Detaching the listeners stops the views from reaching the released tag through these
    // handlers.
    followClick.setOnClickListener(null);
    followClick = null;
    journalLikeClick.setOnClickListener(null);
    journalLikeClick = null;
    discoverItemClick.setOnClickListener(null);
    discoverItemClick = null;
    likeClick.setOnClickListener(null);
    likeClick = null;
    userIconClick.setOnClickListener(null);
    userIconClick = null;
  }
}
