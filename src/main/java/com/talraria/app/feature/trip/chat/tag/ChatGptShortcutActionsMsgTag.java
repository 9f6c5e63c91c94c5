/*
 * Shows one shortcut action as a tappable line of text whose root view is the TextView itself.
 * updateView sets the text to the action's button label. Taps reach click, which defers to the
 * superclass.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

public class ChatGptShortcutActionsMsgTag extends ChatGptTag
{
    /**
     * Field initialisers run after the superclass constructor, so itemView already exists here.
     * The layout root must be a TextView or this cast fails.
     */
    private final TextView mText = (TextView) itemView;

    private ChatGptResult.ChatGptShortcutAction mData;

    public ChatGptShortcutActionsMsgTag(Context context, ViewGroup container, View.OnClickListener onClick)
    {
        super(R.layout.adapter_item_chat_gpt_trip_ai_shortcut_action_msg, context, onClick, container);
    }

    @Override
    public final Object getData()
    {
        return mData;
    }

    @Override
    @OnClick(R.id.shortcutAction)
    public void click(View view)
    {
        super.click(view);
    }

    @Override
    public final void updateView(int position, Object data)
    {
        mData = data instanceof ChatGptResult.ChatGptShortcutAction ? (ChatGptResult.ChatGptShortcutAction) data : null;
        mText.setText(null == mData ? null : mData.button());
    }
}
