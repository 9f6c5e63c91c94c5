/*
 * Binds the picker's calendar field by looking up the view with id calendar in the inflated layout
 * and requiring it to be a CalendarView. unbind clears that field and the stored target, so a
 * second call throws.
 */
package com.talraria.app.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.calendar.CalendarView;

public class BookingDatePicker_ViewBinding implements Unbinder {
  private BookingDatePicker target;

  @UiThread
  public BookingDatePicker_ViewBinding(BookingDatePicker target, View source) {
    this.target = target;

    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendar'", CalendarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingDatePicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendar = null;
  }
}
