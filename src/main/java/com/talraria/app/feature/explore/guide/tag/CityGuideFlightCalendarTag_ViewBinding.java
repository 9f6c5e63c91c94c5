/*
 * Links a CityGuideFlightCalendarTag to its inflated layout. The constructor finds each required
 * view by id and assigns it to the tag's fields. It also attaches a debouncing click listener to
 * the button that calls onButtonClick. unbind clears the target reference first, then every field
 * and the button listener, so the views and the tag stop referencing each other; calling it again
 * only logs an error and returns.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class CityGuideFlightCalendarTag_ViewBinding extends Tag_ViewBinding {
  private CityGuideFlightCalendarTag target;

  /**
   * Held apart from target.mButton so unbind can still reach the view to remove its listener after
   * the tag's fields are cleared.
   */
  private View buttonView;

  public CityGuideFlightCalendarTag_ViewBinding(CityGuideFlightCalendarTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.flightCalendarTitle, "field 'mTitle'", TextView.class);
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.flightCalendarMonth, "field 'mMonth'", TextView.class);
    target.mWeekdays = Utils.findRequiredViewAsType(source, R.id.flightCalendarWeekdays, "field 'mWeekdays'", LinearLayout.class);
    target.mDays = Utils.findRequiredViewAsType(source, R.id.flightCalendarDays, "field 'mDays'", LinearLayout.class);
    target.mLegends = Utils.findRequiredViewAsType(source, R.id.flightCalendarLegends, "field 'mLegends'", LinearLayout.class);
    target.mCheapLegend = Utils.findRequiredView(source, R.id.flightCalendarCheapLegend, "field 'mCheapLegend'");
    target.mCheapLegendText = Utils.findRequiredViewAsType(source, R.id.flightCalendarCheapLegendText, "field 'mCheapLegendText'", TextView.class);
    target.mPeakLegend = Utils.findRequiredView(source, R.id.flightCalendarPeakLegend, "field 'mPeakLegend'");
    target.mPeakLegendText = Utils.findRequiredViewAsType(source, R.id.flightCalendarPeakLegendText, "field 'mPeakLegendText'", TextView.class);

    // Looked up once as a plain View and then cast, so the same instance serves as the field and
    // as the click source; the description names both uses for the error raised when the id is
    // missing.
    View view = Utils.findRequiredView(source, R.id.flightCalendarButton, "field 'mButton' and method 'onButtonClick'");
    target.mButton = Utils.castView(view, R.id.flightCalendarButton, "field 'mButton'", TextView.class);
    buttonView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap triggers the action
    // once.
    buttonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onButtonClick(v);
      }
    });

    target.mNote = Utils.findRequiredViewAsType(source, R.id.flightCalendarNote, "field 'mNote'", TextView.class);
  }

  @Override
  public final void unbind() {
    CityGuideFlightCalendarTag target = this.target;
    // Guards against a second unbind, which would otherwise find null fields and a null
    // buttonView.
    if (target == null) {AppLogger.error("Bindings already cleared."); return;}
    this.target = null;

    target.mCategory = null;
    target.mTitle = null;
    target.mMonth = null;
    target.mWeekdays = null;
    target.mDays = null;
    target.mLegends = null;
    target.mCheapLegend = null;
    target.mCheapLegendText = null;
    target.mPeakLegend = null;
    target.mPeakLegendText = null;
    target.mButton = null;
    target.mNote = null;

    // The anonymous listener captured the constructor's target parameter, so removing it is what
    // stops the button view from holding the tag.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
