/*
 * Fills TripDirectionHeadTag's views and its unknown-value hint string from the inflated header
 * layout, and clears every view field again on unbind. Each view is looked up by id and cast to
 * its declared type.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.SingleSelectedLayout;

public class TripDirectionHeadTag_ViewBinding extends Tag_ViewBinding {
  private TripDirectionHeadTag target;

  public TripDirectionHeadTag_ViewBinding(TripDirectionHeadTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // The flight, walk, driving and transit ids are each bound as AppCompatImageButton.
    target.mFlight = Utils.findRequiredViewAsType(source, R.id.flight, "field 'mFlight'", AppCompatImageButton.class);
    target.mWalk = Utils.findRequiredViewAsType(source, R.id.walk, "field 'mWalk'", AppCompatImageButton.class);
    target.mDriving = Utils.findRequiredViewAsType(source, R.id.driving, "field 'mDriving'", AppCompatImageButton.class);
    target.mTransit = Utils.findRequiredViewAsType(source, R.id.transit, "field 'mTransit'", AppCompatImageButton.class);
    // The miles, options and customize views are bound as TextView, and the times view as
    // RouteLoadingView.
    target.mMiles = Utils.findRequiredViewAsType(source, R.id.miles, "field 'mMiles'", TextView.class);
    target.mTimes = Utils.findRequiredViewAsType(source, R.id.times, "field 'mTimes'", RouteLoadingView.class);
    target.mOptions = Utils.findRequiredViewAsType(source, R.id.options, "field 'mOptions'", TextView.class);
    target.mCustomize = Utils.findRequiredViewAsType(source, R.id.customize, "field 'mCustomize'", TextView.class);
    // The directionOptionsGroup id fills the field named mDirectionOptions, as a
    // SingleSelectedLayout.
    target.mDirectionOptions = Utils.findRequiredViewAsType(source, R.id.directionOptionsGroup, "field 'mDirectionOptions'", SingleSelectedLayout.class);
    // The hint string comes from ResourceStringBinder, not from the context's resources as in some
    // sibling bindings.
    target.UNKNOWN = ResourceStringBinder.getString(source, R.string.hint_unknown);
  }

  @Override
  public final void unbind() {
    TripDirectionHeadTag target = this.target;
    // Unbinding is allowed only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine view references are cleared; the hint string stays on the target.
    target.mFlight = null;
    target.mWalk = null;
    target.mDriving = null;
    target.mTransit = null;
    target.mMiles = null;
    target.mTimes = null;
    target.mOptions = null;
    target.mCustomize = null;
    target.mDirectionOptions = null;
  }
}
