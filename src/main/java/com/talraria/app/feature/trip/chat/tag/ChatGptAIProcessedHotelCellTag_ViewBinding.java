/*
 * Connects ChatGptAIProcessedHotelCellTag's cover image and its two text views to views in the
 * cell layout, and clears those fields again in unbind.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class ChatGptAIProcessedHotelCellTag_ViewBinding extends Tag_ViewBinding
{
    private ChatGptAIProcessedHotelCellTag target;

    public ChatGptAIProcessedHotelCellTag_ViewBinding(ChatGptAIProcessedHotelCellTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, so the cell
        // layout must contain all three views.
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    }

    @Override
    public void unbind()
    {
        ChatGptAIProcessedHotelCellTag target = this.target;
        // A second unbind finds target already null, logs a warning and returns without touching
        // the fields.
        if (target == null) 
        {
            AppLogger.warn("Bindings already cleared.");
            return;
        }

        // Cleared first so that any later unbind call stops at the guard above.
        this.target = null;

        target.mText = null;
        target.mText1 = null;
        target.mCover = null;
    }
}
