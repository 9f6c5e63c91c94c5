/*
 * Binds the retry view of a ChatGptAILoadingFailTag: the constructor looks it up and sends its
 * debounced clicks to the tag's click method, and unbind removes that listener.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class ChatGptAILoadingFailTag_ViewBinding extends Tag_ViewBinding {

    private ChatGptAILoadingFailTag target;

    private View retryView;

    public ChatGptAILoadingFailTag_ViewBinding(ChatGptAILoadingFailTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        View view;
        // Only a listener is bound here, not a field, so the view is kept in retryView solely so
        // that unbind can detach it.
        view = Utils.findRequiredView(source, R.id.retry, "method 'click'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public final void unbind() {
        ChatGptAILoadingFailTag target = this.target;
        // A repeated unbind throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
