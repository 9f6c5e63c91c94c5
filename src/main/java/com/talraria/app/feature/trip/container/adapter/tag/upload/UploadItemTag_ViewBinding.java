/*
 * Fills UploadItemTag's seven view fields from the item layout by id and loads its overlay
 * drawable from the context. Each view lookup goes through Utils, which fails when a required view
 * is missing. unbind nulls the view fields and the tag reference but leaves the drawable in place.
 */
package com.talraria.app.feature.trip.container.adapter.tag.upload;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class UploadItemTag_ViewBinding extends Tag_ViewBinding {

    private UploadItemTag target;

    public UploadItemTag_ViewBinding(UploadItemTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mFileType = Utils.findRequiredViewAsType(source, R.id.fileType, "field 'mFileType'", TextView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mUpdatedAt = Utils.findRequiredViewAsType(source, R.id.updatedAt, "field 'mUpdatedAt'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", AppCompatTextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", AppCompatTextView.class);
        // The mask is bound as a plain View, since the tag only sets its foreground and click
        // listener.
        target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
        target.FOREGROUND = source.getContext().getDrawable(R.drawable.bg_trip_content_item_16dp);
    }

    @Override
    public final void unbind() {
        UploadItemTag target = this.target;
        // Only the first call clears fields; later calls log an error.
        if (target != null) {

            this.target = null;

            target.mFileType = null;
            target.mText = null;
            target.mUpdatedAt = null;
            target.mCover = null;
            target.mType = null;
            target.mProgress = null;
            target.mMask = null;
        } else {
            AppLogger.error("Bindings already cleared.");
        }
    }
}
