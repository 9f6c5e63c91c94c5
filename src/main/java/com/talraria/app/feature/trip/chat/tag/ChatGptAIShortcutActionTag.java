/*
 * Renders a shortcut-action chip whose root view is a TextView showing the action's button text. A
 * tap is forwarded to the base class without any condition, and getData returns the bound action.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult.ChatGptShortcutAction;

public class ChatGptAIShortcutActionTag extends ChatGptTag
{
    private ChatGptShortcutAction mData;

    public ChatGptAIShortcutActionTag(Context c, ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.adapter_item_chat_gpt_trip_ai_shortcut_action, c, listener, parent);
    }

    /**
     * This initializer runs right after the base constructor returns, so itemView already exists;
     * the cast throws if the layout root is not a TextView.
     */
    private TextView mText = (TextView) itemView;

    @Override
    public final Object getData()
    {
        return mData;
    }

    @Override
    @OnClick({R.id.shortcutAction})
    public void click(View v) {
        super.click(v);
    }

    @Override
    public final void updateView(int position, Object data)
    {
        mData = data instanceof ChatGptShortcutAction ? (ChatGptShortcutAction) data : null;
        // Null or other data clears the text and makes getData return null.
        mText.setText(null != mData ? mData.button() : null);
    }
}
