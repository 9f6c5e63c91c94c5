/*
 * Butter Knife binding for SyncCalendarTitleTag: the constructor finds the required checkbox by id
 * and assigns it to the tag, and unbind drops both the tag reference and the checkbox field.
 */
package com.talraria.app.feature.trip.container.adapter.tag.sync;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class SyncCalendarTitleTag_ViewBinding extends Tag_ViewBinding {
    private SyncCalendarTitleTag target;

    public SyncCalendarTitleTag_ViewBinding(SyncCalendarTitleTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mText = Utils.findRequiredViewAsType(source, R.id.syncToCalendar, "field 'mText'", AppCompatCheckBox.class);
    }

    @Override
    public final void unbind() {
        SyncCalendarTitleTag target = this.target;
        if (target != null) {
            this.target = null;
            target.mText = null;
        } else {
            // A second unbind only logs; it does not throw.
            AppLogger.error("Bindings already cleared.");
        }
    }
}
