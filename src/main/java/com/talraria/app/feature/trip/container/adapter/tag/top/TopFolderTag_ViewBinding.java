/*
 * Binds TopFolderTag's text and icon views from the item view by id, failing through Utils if
 * either is missing, and clears them on unbind.
 */
package com.talraria.app.feature.trip.container.adapter.tag.top;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class TopFolderTag_ViewBinding extends Tag_ViewBinding {

    private TopFolderTag target;

    public TopFolderTag_ViewBinding(TopFolderTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    }

    @Override
    public final void unbind() {
        TopFolderTag target = this.target;

        // Clearing this.target first makes a repeated unbind fall to the log branch instead of
        // nulling again.
        if (target != null) {

            this.target = null;

            target.mText = null;
            target.mIcon = null;

        } else {
            AppLogger.error("Bindings already cleared.");
        }
    }
}
