/*
 * Renders the add cell of the choose-social row as a square whose side is a third of the screen
 * width less 24 dp. Its enabled state comes from the messages object given at construction, not
 * from bound data. While it is enabled, clicks go to the listener passed to ChatGptTag.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.util.Util;

import binding.ResourceStringBinder;

public class ChatGptAIChooseSocialAddTag extends ChatGptTag
{
    @BindView(R.id.text)
    TextView mMore;

    @BindDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r16)
    Drawable mDisabledForeground;

    /**
     * Set once at construction; every updateView reads this instead of its data argument.
     */
    private final ChatGptResult.ChatGptMessages mChatGptMessages;

    public ChatGptAIChooseSocialAddTag(Context context,
                                       ChatGptResult.ChatGptMessages chatGptMessages,
                                       ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.adapter_item_chat_gpt_trip_ai_choose_social_add, context, listener, parent);
        mChatGptMessages = chatGptMessages;

        // Three items fit across the screen width
        Resources res = Resources.getSystem();
        // Uses the system display metrics, not the context's. Example: a width of 1080 px with 24
        // dp at 72 px gives (1080 − 72) / 3 = 336 px per side.
        final int size = (int) ((res.getDisplayMetrics().widthPixels - (int) Util.dpToPx(24)) / 3F);
        ResourceStringBinder.setLayoutSize(itemView, size, size);
    }

    public final ChatGptResult.ChatGptMessages getChatGptMessages()
    {
        return mChatGptMessages;
    }

    /**
     * Null or empty text keeps whatever the view showed before.
     */
    public final void setMoreText(String text)
    {
        if (!TextUtils.isEmpty(text))
        {
            mMore.setText(text);
        }
    }

    /**
     * Ignores position and data. Null messages also count as disabled, which removes the click
     * listener and shows the overlay.
     */
    @Override
    public final void updateView(int position, Object data)
    {
        final boolean enabled = mChatGptMessages != null && !mChatGptMessages.isDisabled();
        itemView.setEnabled(enabled);
        itemView.setOnClickListener(enabled ? clickListener() : null);
        itemView.setForeground(enabled ? null : mDisabledForeground);
    }
}
