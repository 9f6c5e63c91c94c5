/*
 * Routes taps on a ChatGptShortcutActionsMsgTag's shortcutAction view to its click method, through
 * a debouncing listener that drops rapid repeat taps. The tag has no bound view fields, so unbind
 * only clears the target and detaches and drops the listener. A repeat call logs an error.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ChatGptShortcutActionsMsgTag_ViewBinding extends Tag_ViewBinding {

    private ChatGptShortcutActionsMsgTag target;
    private View shortcutActionView;

    public ChatGptShortcutActionsMsgTag_ViewBinding(ChatGptShortcutActionsMsgTag target, View view) {
        super(target, view.getContext());
        this.target = target;

        shortcutActionView = Utils.findRequiredView(view, R.id.shortcutAction, "method 'click'");
        shortcutActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public final void unbind() {
        if (target == null) {
            AppLogger.error("Bindings already cleared.");
        } else {
            // Nulling the field sends any second unbind to the logging branch.
            target = null;

            shortcutActionView.setOnClickListener(null);
            shortcutActionView = null;
        }
    }
}
