/*
 * A chat text row that writes a ChatGptMessages item's message text into its bound chatGPTItemText
 * view; unlike ChatGptAIText1Tag, it applies no block background.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

public class ChatGptAITextTag
        extends ChatGptTag {

    @BindView(R.id.chatGPTItemText)
    TextView mText;

    public ChatGptAITextTag(int id, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(id, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Any other data leaves whatever text was set before in place.
        if(data instanceof ChatGptResult.ChatGptMessages) {
            mText.setText(((ChatGptResult.ChatGptMessages) data).message().text());
        }
    }
}
