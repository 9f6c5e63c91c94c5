/*
 * Connects a click on the shortcut view of ChatGptAIShortcutActionTag to its click method, and
 * detaches that listener in unbind.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ChatGptAIShortcutActionTag_ViewBinding extends Tag_ViewBinding
{
    private ChatGptAIShortcutActionTag target;
    private View shortcutActionView;

    public ChatGptAIShortcutActionTag_ViewBinding(final ChatGptAIShortcutActionTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        // Throws if the shortcutAction id is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.shortcutAction, "method 'click'");
        shortcutActionView = view;
        // The debouncing listener ignores taps that arrive in quick succession before it calls the
        // tag's click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        ChatGptAIShortcutActionTag target = this.target;
        // A second unbind finds target already null, logs a warning and returns.
        if (target == null) 
        {
            AppLogger.warn("Bindings already cleared.");
            return;
        }

        this.target = null;

        // Detaching the listener stops the view from holding the tag through the anonymous
        // listener after unbind.
        shortcutActionView.setOnClickListener(null);
        shortcutActionView = null;
    }
}
