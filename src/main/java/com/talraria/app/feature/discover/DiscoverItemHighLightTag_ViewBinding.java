/*
 * Wires a DiscoverItemHighLightTag to the views of an inflated layout and later undoes that
 * wiring. The constructor finds each required view by id and stores it in the target's fields. It
 * sends clicks on five views (follow, journal like, whole item, like and user icon) to the
 * target's single onClick method, and copies one dimension and six strings from resources into the
 * target. unbind releases all of this and may run only once, because a second call throws.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverItemHighLightTag_ViewBinding extends Tag_ViewBinding {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private DiscoverItemHighLightTag target;

  /**
   * The five clickable views are kept here because two of them (like and user icon) have no field
   * on the target, and unbind must still detach every listener.
   */
  private View followClick;

  private View journalLikeClick;

  private View discoverItemClick;

  private View likeClick;

  private View userIconClick;

  public DiscoverItemHighLightTag_ViewBinding(DiscoverItemHighLightTag target, View source) {
    // findRequiredView and findRequiredViewAsType throw IllegalStateException naming the field or
    // method when the id is missing. castView throws the same way when the view has another type.
    super(target, source.getContext());

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.follow, "field 'mFollow' and method 'onClick'");
    target.mFollow = Utils.castView(view, R.id.follow, "field 'mFollow'", FollowBtn.class);
    followClick = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that come in quick succession. Each
    // handler passes the clicked view so onClick can tell the five sources apart.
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
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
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
    // The item root is stored as a plain View with no type cast, unlike the casted fields above.
    target.mDiscoverItemView = view;
    discoverItemClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);
    // The like and user-icon views only get a click listener; the target stores neither of them.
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
    // getDimensionPixelSize rounds the dimension to whole pixels. These values overwrite whatever
    // the target's fields held before.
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
    DiscoverItemHighLightTag target = this.target;
    // The target reference is the only record of whether bindings are live, so a repeated unbind
    // is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFollow = null;
    target.mName = null;
    target.mCountry = null;
    target.mDays = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mTime = null;
    target.mJournalLikeBtn = null;
    target.mCover = null;
    target.mDiscoverItemView = null;
    target.mIcon = null;
    target.mShimmerFrameLayout = null;

    // Removing the listeners stops the views from reaching the released target through the
    // anonymous handlers.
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
