/*
 * Shows a user's chat message by putting the message text of a ChatGptMessages entry into a single
 * text view; unlike the title and trip rows, it applies no block background.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

public class ChatGptUserMsgTag extends ChatGptTag {

    @BindView(R.id.text)
    TextView mText;

    public ChatGptUserMsgTag(int layoutId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(layoutId, context, onClickListener, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Non-message data clears the text instead of leaving a recycled row's old message
        // showing.
        mText.setText(data instanceof ChatGptResult.ChatGptMessages ? ((ChatGptResult.ChatGptMessages) data).message().text() : null);
    }
}
