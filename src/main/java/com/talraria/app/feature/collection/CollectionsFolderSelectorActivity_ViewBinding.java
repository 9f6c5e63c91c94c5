/*
 * Binds the selector activity's views, click handler and resource values, and releases the view
 * references again on unbind. The constructor looks up each required view in the source view and
 * stores it in the activity's fields. It routes the add button's clicks to the activity's onClick
 * through a debouncing listener, and reads the header array, two colors and three dimensions from
 * resources. unbind may run only once; it nulls the view fields and detaches the click listener.
 */
package com.talraria.app.feature.collection;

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

public class CollectionsFolderSelectorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private CollectionsFolderSelectorActivity target;

  /**
   * The add button, kept so unbind can detach its listener.
   */
  private View view2131362026;

  public CollectionsFolderSelectorActivity_ViewBinding(CollectionsFolderSelectorActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public CollectionsFolderSelectorActivity_ViewBinding(final CollectionsFolderSelectorActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view has another type, so the layout
    // and these fields must stay in step.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.actionAdd, "field 'mActionBtn' and method 'onClick'");
    target.mActionBtn = Utils.castView(view, R.id.actionAdd, "field 'mActionBtn'", FloatingActionButton.class);
    view2131362026 = view;
    // Clicks pass through a debouncing listener before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTripRadioGroup = Utils.findRequiredViewAsType(source, R.id.segmentedTrip, "field 'mTripRadioGroup'", TripRadioGroup.class);
    target.mTripRadioGroupPanel = Utils.findRequiredViewAsType(source, R.id.radioGroupPanel, "field 'mTripRadioGroupPanel'", FrameLayout.class);

    final Context context = source.getContext();
    final Resources res =  context.getResources();

    // Resource values are read once here, and unbind does not clear them.
    target.HEADERS = res.getStringArray(R.array.tripHeadersSelector2);
    target.COLOR_PRIMARY = androidx.core.content.ContextCompat.getColor(context, R.color.primary);
    target.COLOR_BG = androidx.core.content.ContextCompat.getColor(context, R.color.windowBackground);
    target._T16 = res.getDimension(R.dimen.t16);
    target._T56 = res.getDimension(R.dimen.t56);
    target._T8 = res.getDimension(R.dimen.t8);
  }

  @Override
  public void unbind() {
    CollectionsFolderSelectorActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mAppBarLayout = null;
    target.mRecyclerView = null;
    target.mActionBtn = null;
    target.mTitle = null;
    target.mTripRadioGroup = null;
    target.mTripRadioGroupPanel = null;

    view2131362026.setOnClickListener(null);
    view2131362026 = null;

  }
}
