/*
 * Wires click handling for ChatGptTripSingletonActivity. The constructor finds the mainPanel and
 * toggle views in the source view and routes their debounced clicks to the activity's onClick. It
 * keeps references to both views so that unbind can detach the listeners and drop the activity.
 */
package com.talraria.app.feature.trip.chat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class ChatGptTripSingletonActivity_ViewBinding implements Unbinder {
    private ChatGptTripSingletonActivity target;
    private View viewMainPanel;
    private View viewToggle;

    public ChatGptTripSingletonActivity_ViewBinding(final ChatGptTripSingletonActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, so the layout must contain both
        // mainPanel and toggle.
        view = Utils.findRequiredView(source, R.id.mainPanel, "method 'onClick'");
        viewMainPanel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toggle, "method 'onClick'");
        viewToggle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind() {
        // The first unbind nulls target, so any later unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // reference the activity.
        viewMainPanel.setOnClickListener(null);
        viewMainPanel = null;
        viewToggle.setOnClickListener(null);
        viewToggle = null;
    }
}
