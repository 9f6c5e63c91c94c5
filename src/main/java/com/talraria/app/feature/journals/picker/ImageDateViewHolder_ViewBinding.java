/*
 * Binds ImageDateViewHolder's mDay field to the R.id.day TextView in a view and later releases it.
 */
package com.talraria.app.feature.journals.picker;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class ImageDateViewHolder_ViewBinding extends Tag_ViewBinding
{
    private ImageDateViewHolder target;

    public ImageDateViewHolder_ViewBinding(ImageDateViewHolder target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        // Throws if R.id.day is missing or is not a TextView, naming the field in the message.
        target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    }

    @Override
    public final void unbind()
    {
        ImageDateViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind fail the check above.
        this.target = null;

        target.mDay = null;
    }
}
