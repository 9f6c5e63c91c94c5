/*
 * Generated view binding that finds the three weekend-flight views in the inflated row and assigns
 * them to the tag's fields. It releases them again on unbind, after the parent binding has set up
 * the shared POI views.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

import logging.AppLogger;

public class DiscoverWeekendFlightTag_ViewBinding extends DiscoverPoiTag_ViewBinding {
  private DiscoverWeekendFlightTag target;

  public DiscoverWeekendFlightTag_ViewBinding(DiscoverWeekendFlightTag target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type, so the layout must contain all three ids.
    target.mImagePanel = Utils.findRequiredViewAsType(source, R.id.weekendFlightImagePanel, "field 'mImagePanel'", FrameLayout.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.weekendFlightDuration, "field 'mDuration'", TextView.class);
    target.mCta = Utils.findRequiredViewAsType(source, R.id.weekendFlightCta, "field 'mCta'", TextView.class);
  }

  @Override
  public final void unbind() {
    DiscoverWeekendFlightTag target = this.target;
    // A second unbind only logs an error and returns, because the target was nulled by the first
    // call.
    if (target == null) {
      AppLogger.error("Bindings already cleared.");
      return;
    }
    this.target = null;

    target.mImagePanel = null;
    target.mDuration = null;
    target.mCta = null;

    // The parent's fields are cleared only after this class has released its own.
    super.unbind();
  }
}
