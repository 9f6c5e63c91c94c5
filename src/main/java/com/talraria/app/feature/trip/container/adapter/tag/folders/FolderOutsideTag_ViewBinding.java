/*
 * Fills FolderOutsideTag's title, icon and checkbox fields from the inflated row and clears them
 * again on unbind.
 */
package com.talraria.app.feature.trip.container.adapter.tag.folders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class FolderOutsideTag_ViewBinding extends Tag_ViewBinding
{
    /**
     * Held until the first unbind and null afterwards.
     */
    private FolderOutsideTag target;

    public FolderOutsideTag_ViewBinding(FolderOutsideTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;
        // Butterknife's findRequiredViewAsType throws if the layout lacks the id or the view has
        // another type, so the row layout must contain text, icon and checkInner.
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkInner, "field 'mCheckBox'", CheckBox.class);
    }

    /**
     * Clears the target and its views. A second call finds target null and reaches AppLogger.fail
     * without clearing anything again.
     */
    @Override
    public final void unbind()
    {
        FolderOutsideTag target = this.target;
        if (target != null)
        {
            this.target = null;
            target.mText = null;
            target.mIcon = null;
            target.mCheckBox = null;
            return;
        }

        AppLogger.fail("Bindings already cleared.");
    }
}
