/*
 * Connects the calendar screen's swipe layout, calendar, Next button and date text to the
 * activity. Next and Done both send clicks to the activity's onClick, which tells them apart by
 * view id. The constructor fails if any required view is missing. unbind detaches both listeners
 * and nulls every stored field, and a second call only logs an error.
 */
package com.talraria.app.feature.trip.container;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.calendar.CalendarView;

import logging.AppLogger;

public class TripContainerCalendarActivity_ViewBinding implements Unbinder {
  private TripContainerCalendarActivity target;

  private View nextView;
  private View actionDoneView;

  public TripContainerCalendarActivity_ViewBinding(TripContainerCalendarActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendar'", CalendarView.class);

    // Next is both stored on the activity, so it can be enabled or hidden, and wired for clicks.
    View next = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = next;
    nextView = next;
    next.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });

    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);

    // Done is only wired for clicks. The activity looks it up itself to show it in mode 2.
    View actionDone = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
    actionDoneView = actionDone;
    actionDone.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Listeners are removed before the references are cleared, and the cleared target makes any
   * later call log instead of acting.
   */
  @Override
  public final void unbind() {
    TripContainerCalendarActivity target = this.target;
    if (target != null) {
      this.target = null;

      target.mSwipeRefreshLayout = null;
      target.mCalendar = null;
      target.mNext = null;
      target.mDate = null;
      nextView.setOnClickListener(null);
      nextView = null;
      actionDoneView.setOnClickListener(null);
      actionDoneView = null;
    } else {
      AppLogger.error("Bindings already cleared.");
    }
  }
}
