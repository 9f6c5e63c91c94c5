/*
 * Binds the day header's two text views and its day format string from the inflated view, and
 * nulls the view fields on unbind. A second unbind throws IllegalStateException, because the first
 * call clears the target reference.
 */
package com.talraria.app.feature.journals.simple;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class SimpleJournalDayTag_ViewBinding extends Tag_ViewBinding
{
    private SimpleJournalDayTag target;

    public SimpleJournalDayTag_ViewBinding(SimpleJournalDayTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        // ButterKnife's required lookup throws if the id is absent or the view has another type,
        // so the header layout must hold both ids.
        target.mDay = Utils.findRequiredViewAsType(source, R.id.planEditDays, "field 'mDay'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.planEditDate, "field 'mDate'", TextView.class);
        target.DAY_FORMAT = ResourceStringBinder.getString(source, R.string.format_my_trip_days);
    }

    @Override
    public final void unbind()
    {
        SimpleJournalDayTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDay = null;
        target.mDate = null;
    }
}
