/*
 * Binds the sale day cell's price, best-price and day views on top of the base day-cell binding,
 * which super runs first. It also reads the cell's size dimension and its "from" price format from
 * resources. unbind clears only these view fields, then calls the base unbind.
 */
package com.talraria.app.view.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class CalendarSaleDayTag_ViewBinding extends CalendarDayTag_ViewBinding
{
  private CalendarSaleDayTag target;

  public CalendarSaleDayTag_ViewBinding(CalendarSaleDayTag target, View source)
  {
    super(target, source);
    this.target = target;

    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mBestPrice = Utils.findRequiredViewAsType(source, R.id.bestPrice, "field 'mBestPrice'", TextView.class);
    target.mDay = Utils.findRequiredView(source, R.id.day, "field 'mDay'");

    Context context = source.getContext();
    Resources res = context.getResources();

    target._SIZE = res.getDimensionPixelSize(R.dimen.t28);
    target.FORMAT_FROM_PRICE = res.getString(R.string.price_from);

  }

  @Override
  public final void unbind()
  {
    CalendarSaleDayTag target = this.target;
    // target is null after the first unbind, so a second call throws before the base unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrice = null;
    target.mBestPrice = null;
    target.mDay = null;

    super.unbind();
  }
}
