/*
 * A chat row for a failed load whose retry view forwards taps to ChatGptTag.click; it keeps
 * ChatGptTag's updateView unchanged.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;

public class ChatGptAILoadingFailTag
        extends ChatGptTag {

    @OnClick(R.id.retry)
    @Override
    public void click(View v) {
        super.click(v);
    }

    public ChatGptAILoadingFailTag(int id, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(id, context, listener, parent);
    }
}
