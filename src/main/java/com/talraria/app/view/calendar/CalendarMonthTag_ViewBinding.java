/*
 * Looks up the title, day grid and weekday row of a CalendarMonthTag by id and assigns them to its
 * fields. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind
 * sets those fields back to null.
 */
package com.talraria.app.view.calendar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class CalendarMonthTag_ViewBinding extends Tag_ViewBinding
{
  private CalendarMonthTag target;

  public CalendarMonthTag_ViewBinding(CalendarMonthTag target, View source)
  {
    super(target, source.getContext());
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.monthTitle, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mWeek = Utils.findRequiredViewAsType(source, R.id.week, "field 'mWeek'", LinearLayout.class);
  }

  @Override
  public final void unbind()
  {
    CalendarMonthTag target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRecyclerView = null;
    target.mWeek = null;
  }
}
