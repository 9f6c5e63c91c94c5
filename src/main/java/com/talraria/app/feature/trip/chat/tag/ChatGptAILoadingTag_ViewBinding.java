/*
 * Binds the dot progress view of a ChatGptAILoadingTag in the constructor and clears it in unbind,
 * which may run only once.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.DotProgressView;

public class ChatGptAILoadingTag_ViewBinding extends Tag_ViewBinding {

    private ChatGptAILoadingTag target;

    public ChatGptAILoadingTag_ViewBinding(ChatGptAILoadingTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        // findRequiredViewAsType throws if the progress id is missing or its view is not a
        // DotProgressView, so layout mistakes surface when the tag is created.
        target.mDots = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mDots'", DotProgressView.class);
    }

    @Override
    public final void unbind() {
        ChatGptAILoadingTag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDots = null;
    }
}
