/*
 * Wires UploadHeaderTag to its layout. It finds the message view, attaches debouncing click
 * listeners that call the tag's click to both upload buttons, and loads the limit format string
 * from resources. unbind clears the tag's view field and detaches both listeners, which is why
 * this object keeps the button references.
 */
package com.talraria.app.feature.trip.container.adapter.tag.upload;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class UploadHeaderTag_ViewBinding extends Tag_ViewBinding {

    private UploadHeaderTag target;

    private View uploadFileView;
    private View uploadPhotoView;

    public UploadHeaderTag_ViewBinding(UploadHeaderTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", AppCompatTextView.class);

        uploadFileView = Utils.findRequiredView(source, R.id.uploadFile, "method 'click'");

        // DebouncingOnClickListener drops clicks that arrive right after one it has handled, so a
        // fast double tap calls click once.
        uploadFileView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public final void doClick(View clicked) {
                target.click(clicked);
            }
        });

        uploadPhotoView = Utils.findRequiredView(source, R.id.uploadPhoto, "method 'click'");

        uploadPhotoView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public final void doClick(View clicked) {
                target.click(clicked);
            }
        });

        Resources resources = source.getContext().getResources();

        // Filled here because updateView reads this field as the String.format pattern.
        target.FORMAT_LIMIT = resources.getString(R.string._you_ve_reached_your_50mb_storage_limit_to_continue_uploading_files_please_remove_older_ones_to_free_up_space);
    }

    @Override
    public final void unbind() {
        UploadHeaderTag target = this.target;
        if (target != null) {
            this.target = null;

            target.mMsg = null;

            // Removing the listeners stops the anonymous classes, which hold the tag, from
            // reaching it after unbind.
            uploadFileView.setOnClickListener(null);
            uploadFileView = null;

            uploadPhotoView.setOnClickListener(null);
            uploadPhotoView = null;
        } else {
            AppLogger.error("Bindings already cleared.");
        }
    }
}
