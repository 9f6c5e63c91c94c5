/*
 * Binds OnBoardingCalendarActivity's views by id and wires the Done button to the activity's
 * onClick through a DebouncingOnClickListener, which drops rapid repeat clicks. The Done view is
 * also kept in actionDoneView so unbind can detach its listener. unbind nulls every bound field
 * and may run only once.
 */
package com.talraria.app.feature.onboarding;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.calendar.CalendarView;

public class OnBoardingCalendarActivity_ViewBinding implements Unbinder {
  private OnBoardingCalendarActivity target;

  private View actionDoneView;

  public OnBoardingCalendarActivity_ViewBinding(final OnBoardingCalendarActivity target,
      View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendar'", CalendarView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);
    // A single lookup serves both the mDone field and the click binding.
    view = Utils.findRequiredView(source, R.id.actionDone, "field 'mDone' and method 'onClick'");
    target.mDone = view;
    actionDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    OnBoardingCalendarActivity target = this.target;
    // A second unbind call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mCalendar = null;
    target.mTitle = null;
    target.mDone = null;

    // Detaching the listener keeps late clicks from reaching an activity whose view fields are
    // already null.
    actionDoneView.setOnClickListener(null);
    actionDoneView = null;
  }
}
