/*
 * Binds only the hint view of a MsgNoResultHotelTag; there are no click bindings to set up or
 * remove.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class MsgNoResultHotelTag_ViewBinding extends Tag_ViewBinding
{
    private MsgNoResultHotelTag target;

    public MsgNoResultHotelTag_ViewBinding(MsgNoResultHotelTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        // Throws if noSearchResultHint is absent or is not an AppCompatTextView.
        target.mHint = Utils.findRequiredViewAsType(source,
            R.id.noSearchResultHint, "field 'mHint'",
            AppCompatTextView.class);
    }

    /**
     * Clears the tag's hint reference; a second call throws because target is already null.
     */
    @Override
    public final void unbind()
    {
        MsgNoResultHotelTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mHint = null;
    }
}
