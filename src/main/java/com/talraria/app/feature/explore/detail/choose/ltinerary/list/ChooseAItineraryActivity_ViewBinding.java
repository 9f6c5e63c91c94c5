/*
 * Fills ChooseAItineraryActivity's bound fields from a root view and its resources. Each view is
 * looked up by id and is required. The add button is also given a debounced click listener that
 * forwards to the activity's onClick. The string array, colors, pixel sizes and divider drawable
 * are read from the source view's context. unbind clears the view fields and the click listener,
 * but not the resource values, and may run only once.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.list;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.TripRadioGroup;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ChooseAItineraryActivity_ViewBinding implements Unbinder {
  private ChooseAItineraryActivity target;

  private View actionAddView;

  public ChooseAItineraryActivity_ViewBinding(ChooseAItineraryActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTripRadioGroup = Utils.findRequiredViewAsType(source, R.id.segmentedTrip, "field 'mTripRadioGroup'", TripRadioGroup.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTripRadioGroupPanel = Utils.findRequiredViewAsType(source, R.id.radioGroupPanel, "field 'mTripRadioGroupPanel'", FrameLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredView(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // A single lookup serves both the mCreateNewBtn field and the click binding. castView then
    // checks that the view is a FloatingActionButton.
    View view = Utils.findRequiredView(source, R.id.actionAdd, "field 'mCreateNewBtn' and method 'onClick'");
    target.mCreateNewBtn = Utils.castView(view, R.id.actionAdd, "field 'mCreateNewBtn'", FloatingActionButton.class);
    actionAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Resource values come from the source view's context, which is read here once for all of
    // them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.HEADERS = res.getStringArray(R.array.tripHeadersSelector1);
    target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
    target.COLOR_BG = ContextCompat.getColor(context, R.color.windowBackground);
    // getDimensionPixelSize gives whole pixels, so fractional dimensions are rounded.
    target._T16 = res.getDimensionPixelSize(R.dimen.t16);
    target._T8 = res.getDimensionPixelSize(R.dimen.t8);
    target.DIVIDE_LINE = ContextCompat.getDrawable(context, R.drawable.divider_line_cd7d7d7);
  }

  @Override
  public void unbind() {
    ChooseAItineraryActivity target = this.target;
    // Throws on a second call, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTripRadioGroup = null;
    target.mAppBarLayout = null;
    target.mTripRadioGroupPanel = null;
    target.mCoordinatorLayout = null;
    target.mTitle = null;
    target.mCreateNewBtn = null;

    actionAddView.setOnClickListener(null);
    actionAddView = null;
  }
}
