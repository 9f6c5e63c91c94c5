/*
 * Attaches a debounced click listener from the login_ai view to ChatGptAINoLoginTag.click and
 * keeps the view so unbind can remove the listener; no fields of the tag are set.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class ChatGptAINoLoginTag_ViewBinding extends Tag_ViewBinding {

    private ChatGptAINoLoginTag target;

    private View loginAiView;

    public ChatGptAINoLoginTag_ViewBinding(ChatGptAINoLoginTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        View view;
        // The lookup throws if login_ai is absent from the inflated layout.
        view = Utils.findRequiredView(source, R.id.login_ai, "method 'click'");
        loginAiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public final void unbind() {
        ChatGptAINoLoginTag target = this.target;
        // target doubles as the bound flag: null means unbind already ran, and a second call
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        loginAiView.setOnClickListener(null);
        loginAiView = null;
    }
}
