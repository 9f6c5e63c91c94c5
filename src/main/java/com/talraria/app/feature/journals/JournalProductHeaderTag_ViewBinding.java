/*
 * Binds a JournalProductHeaderTag to an inflated view. The constructor hands the target and
 * context to the superclass first. It then looks up five required TextViews by id and loads the
 * singular and plural day strings from resources. unbind later drops the view references again.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class JournalProductHeaderTag_ViewBinding extends Tag_ViewBinding {

    private JournalProductHeaderTag target;

    /**
     * Each lookup throws if the id is missing or holds a view of another type, and the message
     * names the field, so a layout mismatch is reported per field.
     */
    public JournalProductHeaderTag_ViewBinding(JournalProductHeaderTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mDay = Utils.findRequiredViewAsType(source, R.id.days, "field 'mDay'", TextView.class);
        target.mDayTxt = Utils.findRequiredViewAsType(source, R.id.dayTxt, "field 'mDayTxt'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);

        Context context = source.getContext();

        Resources res = context.getResources();
        target.DAY = res.getString(R.string.n_day);
        target.DAYS = res.getString(R.string.n_days);
    }

    /**
     * Can run once per binding: a second call finds target null and throws. Only the five views
     * are cleared, while DAY and DAYS stay set on the target.
     */
    @Override
    public final void unbind() {
        JournalProductHeaderTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mDay = null;
        target.mDayTxt = null;
        target.mDate = null;
        target.mHeader = null;
        target.mDescription = null;
    }
}
