/*
 * Binds the chatGPTItemText view of a ChatGptAITextTag in the constructor, throwing if it is
 * missing or is not a TextView, and nulls it in unbind.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class ChatGptAITextTag_ViewBinding extends Tag_ViewBinding {

    private ChatGptAITextTag target;

    public ChatGptAITextTag_ViewBinding(ChatGptAITextTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mText = Utils.findRequiredViewAsType(source, R.id.chatGPTItemText, "field 'mText'", TextView.class);
    }

    @Override
    public final void unbind() {
        ChatGptAITextTag target = this.target;
        // unbind works once; target is nulled on the first call, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mText = null;
    }
}
