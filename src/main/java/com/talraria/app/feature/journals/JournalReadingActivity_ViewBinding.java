/*
 * Binds JournalReadingActivity's view fields by id and fails fast when a required view is missing
 * or has the wrong type. It wires journalMore to the activity's onClick through a debouncing
 * listener. unbind reverses this: it nulls every bound field and removes the click listener, and a
 * second call throws.
 */
package com.talraria.app.feature.journals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class JournalReadingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target is how a repeated unbind is detected.
   */
  public JournalReadingActivity target;

  public View viewJournalMore;

  /**
   * source is the root view in which every id is looked up.
   */
  public JournalReadingActivity_ViewBinding(final JournalReadingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name goes into that error message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mDayGroup = Utils.findRequiredView(source, R.id.daysGroup, "field 'mDayGroup'");
    target.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
    target.mLike = Utils.findRequiredViewAsType(source, R.id.like, "field 'mLike'", TextView.class);
    target.mCopied = Utils.findRequiredViewAsType(source, R.id.copy, "field 'mCopied'", TextView.class);
    target.mPageView = Utils.findRequiredViewAsType(source, R.id.pageView, "field 'mPageView'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mCountryPanel = Utils.findRequiredView(source, R.id.countryPanel, "field 'mCountryPanel'");
    view = Utils.findRequiredView(source, R.id.journalMore, "method 'onClick'");
    // Kept so unbind can remove the listener it sets.
    viewJournalMore = view;
    // The debouncing listener drops rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JournalReadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's request callback checks this field for null to drop responses that arrive
    // after unbinding.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mDayGroup = null;
    target.mCountry = null;
    target.mUserName = null;
    target.mLike = null;
    target.mCopied = null;
    target.mPageView = null;
    target.mIcon = null;
    target.mCover = null;
    target.mCountryPanel = null;

    viewJournalMore.setOnClickListener(null);
    viewJournalMore = null;
  }
}
