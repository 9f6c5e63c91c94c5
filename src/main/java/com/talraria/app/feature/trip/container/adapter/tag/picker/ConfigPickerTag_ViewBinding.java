/*
 * Finds the picker tag's text, cover and picker views in the item view. Taps on the picker go
 * through a debouncing listener to the tag's click method. unbind undoes both the field
 * assignments and the listener.
 */
package com.talraria.app.feature.trip.container.adapter.tag.picker;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class ConfigPickerTag_ViewBinding extends Tag_ViewBinding {
    private ConfigPickerTag target;

    private View viewConfigPickerItem;

    public ConfigPickerTag_ViewBinding(final ConfigPickerTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", AppCompatTextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mPicker = Utils.findRequiredView(source, R.id.configPickerItem, "field 'mPicker' and method 'click'");
        // Kept in its own field so that unbind can still remove the listener after target.mPicker
        // has been nulled.
        viewConfigPickerItem = target.mPicker;
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled, so a quick double tap calls click once.
        viewConfigPickerItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public final void unbind() {
        ConfigPickerTag target = this.target;
        if (target == null) {
            AppLogger.reportError("Bindings already cleared.");
            return;
        }

        this.target = null;

        target.mText = null;
        target.mCover = null;
        target.mPicker = null;

        // Removing the listener stops the view from calling click on a tag whose fields are
        // already cleared.
        viewConfigPickerItem.setOnClickListener(null);
        viewConfigPickerItem = null;
    }
}
