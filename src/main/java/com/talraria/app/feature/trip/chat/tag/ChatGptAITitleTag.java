/*
 * Renders a chat row that shows the title of a ChatGptMessages entry in one text view and picks
 * the row's rounded background from that entry's block type through applyBlockBackground.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

public class ChatGptAITitleTag extends ChatGptTag {

    @BindView(R.id.chatGPTItemText)
    TextView mText;

    public ChatGptAITitleTag(int layoutId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(layoutId, context, onClickListener, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Any other data type leaves the text and background as they were, so a recycled row keeps
        // its previous content.
        if (data instanceof ChatGptResult.ChatGptMessages) {
            mText.setText(((ChatGptResult.ChatGptMessages) data).message().title());

            applyBlockBackground(((ChatGptResult.ChatGptMessages) data).blockType());
        }
    }
}
