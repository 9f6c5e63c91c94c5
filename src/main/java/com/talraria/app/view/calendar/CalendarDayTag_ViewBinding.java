/*
 * Fills the annotated fields of a CalendarDayTag by finding its four views under the source view
 * and loading one colour and two drawables from the source's context. unbind later releases the
 * views and detaches the target.
 */
package com.talraria.app.view.calendar;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class CalendarDayTag_ViewBinding extends Tag_ViewBinding {
  private CalendarDayTag target;

  public CalendarDayTag_ViewBinding(CalendarDayTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Butter Knife's findRequiredView throws if the id is missing from the layout, so a layout
    // without these views fails at creation.
    target.mStart = Utils.findRequiredView(source, R.id.start, "field 'mStart'");
    target.mEnd = Utils.findRequiredView(source, R.id.end, "field 'mEnd'");
    target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    target.mTodayTxt = Utils.findRequiredViewAsType(source, R.id.todayText, "field 'mTodayTxt'", TextView.class);
    Context context = source.getContext();
    // Resources are resolved once per holder, through ContextCompat for compatibility with older
    // platform levels.
    target.COLOR_999999 = ContextCompat.getColor(context, R.color.c999999);
    target.mBG = ContextCompat.getDrawable(context, R.drawable.shape_circle_primary);
    target.mTodayBG = ContextCompat.getDrawable(context, R.drawable.shape_circle_cd8d8d8);
  }

  @Override
  public void unbind() {
    CalendarDayTag target = this.target;
    // A second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are cleared. The colour and drawables stay on the target.
    target.mStart = null;
    target.mEnd = null;
    target.mDay = null;
    target.mTodayTxt = null;
  }
}
