/*
 * Fills FolderTripContainerTag's four views and its two count format strings from the row view,
 * and clears the views on unbind.
 */
package com.talraria.app.feature.trip.container.adapter.tag.folders;

import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class FolderTripContainerTag_ViewBinding extends Tag_ViewBinding
{
    private FolderTripContainerTag target;

    public FolderTripContainerTag_ViewBinding(FolderTripContainerTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;
        // Each findRequiredViewAsType throws if the id is missing or the view has the wrong type,
        // so the layout must hold text, count, icon and checkInner.
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkInner, "field 'mCheckBox'", CheckBox.class);

        // The format strings are read once, from the row's context resources at bind time; unbind
        // does not clear them.
        Resources res = source.getContext().getResources();
        target.PLACES = res.getString(R.string.format_places);
        target.PLACE = res.getString(R.string.format_place);
    }

    /**
     * Unbind nulls the views but leaves PLACES and PLACE set. Calling it again after the target is
     * cleared goes to AppLogger.fail.
     */
    @Override
    public final void unbind()
    {
        FolderTripContainerTag target = this.target;
        if (target != null)
        {
            this.target = null;
            target.mText = null;
            target.mCount = null;
            target.mIcon = null;
            target.mCheckBox = null;
            return;
        }

        AppLogger.fail("Bindings already cleared.");
    }
}
