/*
 * Wires the mainPanel, toggle and newChat views to ChatGptAnalyzeActivity.onClick through
 * debouncing listeners, keeping each view so unbind can detach the listeners and drop the
 * references.
 */
package com.talraria.app.feature.trip.chat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

import logging.AppLogger;

public class ChatGptAnalyzeActivity_ViewBinding implements Unbinder {
    private ChatGptAnalyzeActivity target;

    private View view7f0b0597;
    private View view7f0b0647;
    private View view7f0b0998;

    public ChatGptAnalyzeActivity_ViewBinding(final ChatGptAnalyzeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id; the string names the bound method in
        // that error.
        view = Utils.findRequiredView(source, R.id.mainPanel, "method 'onClick'");
        view7f0b0597 = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toggle, "method 'onClick'");
        view7f0b0998 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.newChat, "method 'onClick'");
        view7f0b0647 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public final void unbind() {
        // A second unbind only logs a warning and returns, because the first one already nulled
        // the views.
        if (target == null) {
            AppLogger.warn("Bindings already cleared.");
            return;
        }
        target = null;

        // Listeners are removed before the references are dropped, so the views stop pointing back
        // at the activity.
        view7f0b0597.setOnClickListener(null);
        view7f0b0597 = null;
        view7f0b0998.setOnClickListener(null);
        view7f0b0998 = null;
        view7f0b0647.setOnClickListener(null);
        view7f0b0647 = null;
    }
}
