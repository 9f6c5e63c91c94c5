/*
 * A chat row asking the user to log in: taps on the login_ai view go to ChatGptTag.click, and
 * updateView is overridden to do nothing, so binding new data never changes the row.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;

public class ChatGptAINoLoginTag
        extends ChatGptTag {

    @OnClick(R.id.login_ai)
    @Override
    public void click(View v) {
        super.click(v);
    }

    public ChatGptAINoLoginTag(int id, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(id, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object data) {}
}
