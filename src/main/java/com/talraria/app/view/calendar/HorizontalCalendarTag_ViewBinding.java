/*
 * Generated binding for HorizontalCalendarTag: the constructor looks up the required recyclerView
 * view as a CalendarView and stores it in the tag, and unbind releases it.
 */
package com.talraria.app.view.calendar;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class HorizontalCalendarTag_ViewBinding extends Tag_ViewBinding {

    private HorizontalCalendarTag target;

    public HorizontalCalendarTag_ViewBinding(HorizontalCalendarTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mCalendarView'", CalendarView.class);
    }

    @Override
    public final void unbind() {
        HorizontalCalendarTag target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCalendarView = null;
    }
}
