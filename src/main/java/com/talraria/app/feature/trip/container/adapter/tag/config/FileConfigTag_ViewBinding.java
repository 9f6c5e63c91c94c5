/*
 * Looks up FileConfigTag's text view in the inflated source view and assigns it to the tag, and
 * unbind clears that reference again.
 */
package com.talraria.app.feature.trip.container.adapter.tag.config;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class FileConfigTag_ViewBinding extends Tag_ViewBinding {

    private FileConfigTag target;

    public FileConfigTag_ViewBinding(FileConfigTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // findRequiredViewAsType throws if R.id.fileConfig is absent or is not an
        // AppCompatTextView, and the quoted text names the field in that error.
        target.mText = Utils.findRequiredViewAsType(source, R.id.fileConfig, "field 'mText'", AppCompatTextView.class);
    }

    @Override
    public final void unbind() {
        FileConfigTag target = this.target;
        // target is nulled on the first unbind, so a second call only logs and returns.
        if (target == null) {
            AppLogger.error("Bindings already cleared.");
            return;
        }
        this.target = null;
        target.mText = null;
    }
}
