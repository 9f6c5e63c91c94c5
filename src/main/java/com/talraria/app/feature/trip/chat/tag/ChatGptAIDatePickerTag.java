/*
 * Shows a date-picker prompt in the chat, made of a description line and a tappable picker text.
 * Each bind of a ChatGptMessages stores its datePicker for getData and greys out the picker when
 * the message is disabled. Taps reach ChatGptTag through click.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

public class ChatGptAIDatePickerTag extends ChatGptTag
{
    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.chatGptDatePicker)
    TextView mText;

    @BindDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r8)
    Drawable mDisabled;

    /**
     * Picker of the last messages bind, or null before the first bind.
     */
    private ChatGptResult.ChatGptDatePicker mDatePicker;

    /**
     * Unlike the other tags here, this one takes its layout id from the caller, and that layout
     * must contain the description and chatGptDatePicker views.
     */
    public ChatGptAIDatePickerTag(int layoutResID, Context context, View.OnClickListener listener, ViewGroup parent)
    {
        super(layoutResID, context, listener, parent);
    }

    @Override
    public final Object getData() {
        return mDatePicker;
    }

    /**
     * Bound to the picker text through the generated binding; it only forwards to the base
     * handler.
     */
    @OnClick(R.id.chatGptDatePicker)
    @Override
    public void click(View view)
    {
        super.click(view);
    }

    /**
     * Expects message().datePicker() to be non-null, and other data types keep the previous picker.
     * Only the picker text is disabled, and a disabled view dispatches no clicks, so no listener
     * needs removing.
     */
    @Override
    public final void updateView(int position, Object data)
    {
        if (data instanceof ChatGptResult.ChatGptMessages)
        {
            ChatGptResult.ChatGptMessages message = (ChatGptResult.ChatGptMessages) data;
            mDatePicker = message.message().datePicker();
            mDescription.setText(mDatePicker.description());
            final boolean disabled = message.isDisabled();
            mText.setEnabled(!disabled);
            mText.setForeground(disabled ? mDisabled : null);
        }
    }
}
