/*
 * Generated binding for HorizontalDateHeaderTag. The constructor finds the title as a TextView and
 * the previous and next arrows as plain views, and Butter Knife throws if any of these ids is
 * missing from the layout. unbind clears all three fields.
 */
package com.talraria.app.view.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class HorizontalDateHeaderTag_ViewBinding extends Tag_ViewBinding {

    private HorizontalDateHeaderTag target;

    public HorizontalDateHeaderTag_ViewBinding(HorizontalDateHeaderTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mPrevious = Utils.findRequiredView(source, R.id.calendarPrevious, "field 'mPrevious'");
        target.mNext = Utils.findRequiredView(source, R.id.calendarNext, "field 'mNext'");
    }

    @Override
    public final void unbind() {
        HorizontalDateHeaderTag target = this.target;
        // Unbinding twice throws, because the first unbind nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitle = null;
        target.mPrevious = null;
        target.mNext = null;
    }
}
