/*
 * Sizes and fills one text button inside a chat message. The caller must set the width, gap and
 * item count, and optionally the owning message, before updateView runs. updateView uses them to
 * compute the button's width, then shows the button text and greys the button out when the message
 * is disabled. getData returns the last bound button.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

import binding.ResourceStringBinder;

public class ChatGptAITextButtonTag extends ChatGptTag
{
    @BindView(R.id.chatGptTextButton)                           TextView mTitle;

    @BindDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r8)       Drawable mDisabled;

    /**
     * Total row width shared by the buttons, the space between two neighbouring buttons, and how
     * many buttons share the row; the caller supplies all three through the setters.
     */
    private int width;
    private int gap;
    private int itemCount;

    private ChatGptResult.ChatGptTextButtons mButton;
    private ChatGptResult.ChatGptMessages mMessage;

    public ChatGptAITextButtonTag(int resId, Context context, View.OnClickListener onClick, ViewGroup container)
    {
        super(resId, context, onClick, container);
    }

    @Override
    public final Object getData()
    {
        return mButton;
    }

    public final void setGap(int width)
    {
        this.gap = width;
    }

    public final void setItemCount(int itemCount)
    {
        this.itemCount = itemCount;
    }

    public final void setMessage(ChatGptResult.ChatGptMessages message)
    {
        this.mMessage = message;
    }

    public final void setWidth(int width)
    {
        this.width = width;
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // A single button fills the row; otherwise the width minus the gaps is shared equally.
        int w = this.itemCount == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : (this.width - ( this.itemCount - 1) * this.gap) / this.itemCount ;
        // Example: width 600, gap 8 and three items give (600 - 2 * 8) / 3 = 194 per button, with
        // integer division dropping the remainder. itemCount must be at least 1 for the division.
        ResourceStringBinder.setViewSize(itemView, w, ViewGroup.LayoutParams.MATCH_PARENT);

        // Data that is not a button changes only the size, keeping the text, state and mButton
        // from the previous bind.
        if(data instanceof ChatGptResult.ChatGptTextButtons)
        {
            mButton = (ChatGptResult.ChatGptTextButtons) data;

            mTitle.setText(mButton.text());

            // A missing message counts as enabled. Setting the foreground to null in the enabled
            // case removes an overlay left over from a recycled row.
            boolean disabled = null != mMessage && mMessage.isDisabled();

            mTitle.setEnabled(!disabled);
            mTitle.setForeground(disabled ? mDisabled : null);
        }
    }
}
