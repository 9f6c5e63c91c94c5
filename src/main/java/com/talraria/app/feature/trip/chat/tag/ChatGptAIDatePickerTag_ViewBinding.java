/*
 * Wires up ChatGptAIDatePickerTag's description and picker views, its disabled foreground, and a
 * click listener on the picker that calls the tag's click. unbind removes that listener again.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ChatGptAIDatePickerTag_ViewBinding extends Tag_ViewBinding
{
    private ChatGptAIDatePickerTag target;

    /**
     * Kept so that unbind can detach the listener from the picker view.
     */
    private View view7f0b028c;

    public ChatGptAIDatePickerTag_ViewBinding(ChatGptAIDatePickerTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.chatGptDatePicker, "field 'mText' and method 'click'");
        target.mText = Utils.castView(view, R.id.chatGptDatePicker, "field 'mText'", TextView.class);
        target.mDisabled = source.getContext().getDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r8);
        view7f0b028c = view;
        // DebouncingOnClickListener ignores clicks until its posted re-enable runs on the main
        // thread, so a quick double tap calls click once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.click(source);
            }
        });
    }

    @Override
    public final void unbind()
    {
        ChatGptAIDatePickerTag target = this.target;
        if (target != null)
        {
            this.target = null;
            target.mDescription = null;
            target.mText = null;
            // The listener is removed before the reference is dropped, because this field is the
            // only handle to the view here.
            view7f0b028c.setOnClickListener(null);
            view7f0b028c = null;
            return;
        }
        AppLogger.error("Bindings already cleared.");
    }
}
