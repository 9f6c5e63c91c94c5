/*
 * Binds JournalContentEmptyTag's mEdit field to the emptyEditItinerary view, failing at once if
 * that view is missing; unbind() clears it.
 */
package com.talraria.app.feature.journals;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class JournalContentEmptyTag_ViewBinding extends Tag_ViewBinding
{
    private JournalContentEmptyTag target;

    public JournalContentEmptyTag_ViewBinding(JournalContentEmptyTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mEdit = Utils.findRequiredView(source, R.id.emptyEditItinerary, "field 'mEdit'");
    }

    @Override
    public final void unbind()
    {
        JournalContentEmptyTag target = this.target;

        // A second unbind is an error, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mEdit = null;
    }
}
