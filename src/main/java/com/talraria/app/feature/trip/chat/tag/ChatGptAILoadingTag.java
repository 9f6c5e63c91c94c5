/*
 * A loading row whose dot animation depends on the data it is given: updateView passes true to
 * beginAnimation only for a ChatGptMessages item.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.view.DotProgressView;

public class ChatGptAILoadingTag
        extends ChatGptTag {

    @BindView(R.id.progress)
    DotProgressView mDots;

    public ChatGptAILoadingTag(int id, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(id, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Any other data, including null, leaves shouldPlay false, so beginAnimation is still
        // called, with false.
        boolean shouldPlay = false;

        if(data instanceof ChatGptResult.ChatGptMessages) {
            shouldPlay = true;
        }

        mDots.beginAnimation(shouldPlay);
    }
}
