/*
 * Renders one container cell of the choose-social row: a cover image, a name and a date range, in
 * a square a third of the screen wide less 24 dp. Each bind stores the container so that getData
 * returns it. It enables the cell and its click listener only while the messages object given at
 * construction exists and is not disabled.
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
import com.talraria.app.view.fresco.TalrariaImageView;

import binding.ResourceStringBinder;

public class ChatGptAIChooseSocialContainerTag extends ChatGptTag
{
    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.during)
    TextView mDuring;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r16)
    Drawable mDisabledForeground;

    /**
     * Last bound container, or null after a bind with other data; getData returns it.
     */
    private ChatGptResult.ChatGptContainer mChatGptContainer;

    private final ChatGptResult.ChatGptMessages mChatGptMessages;

    public ChatGptAIChooseSocialContainerTag(Context context,
                                             ChatGptResult.ChatGptMessages chatGptMessages,
                                             ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.adapter_item_chat_gpt_trip_ai_choose_social_container, context, listener, parent);
        mChatGptMessages = chatGptMessages;

        // Three items fit across the screen width
        Resources res = Resources.getSystem();
        final int size = (int) ((res.getDisplayMetrics().widthPixels - (int) Util.dpToPx(24)) / 3F);
        ResourceStringBinder.setLayoutSize(itemView, size, size);
    }

    @Override
    public final Object getData() {
        return mChatGptContainer;
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Data that is not a container clears this field but leaves the previous cover and texts
        // on screen; the enabled state is still updated below.
        mChatGptContainer = data instanceof ChatGptResult.ChatGptContainer ? (ChatGptResult.ChatGptContainer) data : null;

        if (mChatGptContainer != null)
        {
            mCover.loadImage(mChatGptContainer.cover());
            mName.setText(mChatGptContainer.name());
            // Both dates go through ChatGptAIProcessedHotelCellTag.formatDate and are joined as
            // start~end.
            mDuring.setText(TextUtils.join("~", new String[]{ChatGptAIProcessedHotelCellTag.formatDate(mChatGptContainer.dateStart()), ChatGptAIProcessedHotelCellTag.formatDate(mChatGptContainer.dateEnd())}));
        }

        // Evaluated on every bind, even when the data was not a container.
        final boolean enabled = mChatGptMessages != null && !mChatGptMessages.isDisabled();
        itemView.setEnabled(enabled);
        itemView.setOnClickListener(enabled ? clickListener() : null);
        itemView.setForeground(enabled ? null : mDisabledForeground);
    }
}
