/*
 * ButterKnife binder for BookingsReviewActivity. The constructor fills the activity's view fields
 * from source, sends the booking entry view's clicks to onClick, and resolves a color, two pixel
 * dimensions and a string from resources into activity fields. unbind nulls the view fields and
 * detaches the click listener. The resource values stay set because they hold no view references.
 */
package com.talraria.app.feature.bookings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.app.view.status.BookingsStatusViewGroup;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class BookingsReviewActivity_ViewBinding implements Unbinder {
  private BookingsReviewActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View bookingEntryView;

  public BookingsReviewActivity_ViewBinding(BookingsReviewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has another
    // type; the quoted description names the field in that error.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolBarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.tripCover, "field 'mCover'", TalrariaImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.bookingsTitle, "field 'mTitle'", TextView.class);
    target.mTitleAvatar = Utils.findRequiredViewAsType(source, R.id.bookingsTitleAvatar, "field 'mTitleAvatar'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.bookingsDate, "field 'mDate'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.bookingsReviewPrice, "field 'mPrice'", TextView.class);
    target.mBookingStatusTag = Utils.findRequiredViewAsType(source, R.id.bookingsTags, "field 'mBookingStatusTag'", BookingsStatusViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    // mAddPanel is bound as a plain View with no type check; ReviewActivityCallbacks toggles its
    // visibility.
    target.mAddPanel = Utils.findRequiredView(source, R.id.addPanel, "field 'mAddPanel'");
    // The description names the method onClick because this view is looked up only to carry the
    // click binding and is not stored in a target field.
    View view = Utils.findRequiredView(source, R.id.bookingEntry, "method 'onClick'");
    bookingEntryView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main loop has processed the
    // previous one, so a fast double tap on the entry reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Resource values are read through the context of source, so they follow its theme and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();

    target.COLOR_PRIMARY = androidx.core.content.ContextCompat.getColor(context, R.color.primary);
    // getDimensionPixelSize rounds the dimension to whole pixels, giving at least 1 pixel for a
    // non-zero size.
    target._T12 = res.getDimensionPixelSize(R.dimen.t12);
    target._T16 = res.getDimensionPixelSize(R.dimen.t16);
    target._TRAVEL_DETAIL_N = res.getString(R.string.prod_travel_detail_n);
  }

  @Override
  public void unbind() {
    BookingsReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the check above and throws
    // instead of running again.
    this.target = null;

    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mCover = null;
    target.mTitle = null;
    target.mTitleAvatar = null;
    target.mDate = null;
    target.mPrice = null;
    target.mBookingStatusTag = null;
    target.mRecyclerView = null;
    target.mToolBar = null;
    target.mAddPanel = null;

    // Removing the listener drops the view's reference to the anonymous class, which holds the
    // activity.
    bookingEntryView.setOnClickListener(null);
    bookingEntryView = null;
  }
}
