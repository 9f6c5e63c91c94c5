/*
 * Binds AppTag's icon and label fields to the row's required child views, and clears them on
 * unbind. The parent binding receives only the source's context, not the view. A second unbind
 * throws, because the first one clears the stored target.
 */
package com.talraria.app.feature.invite.members.adapter.tag.app;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;

public class AppTag_ViewBinding extends Tag_ViewBinding {

    private AppTag target;

    public AppTag_ViewBinding(AppTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Each lookup throws if the id is missing or has the wrong view type, and the message
        // names the field.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ShapeableImageView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    }

    @Override
    public final void unbind() {
        AppTag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIcon = null;
        target.mText = null;
    }
}
