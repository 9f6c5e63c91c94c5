/*
 * Connects a ChatGptAIShortcutAdTag to its view. The constructor looks up the icon, title and ad
 * label, routes taps on the shortcut area to the tag's click, and resolves the ad label string.
 * unbind reverses this once by nulling the view fields and detaching the listener; a second call
 * only logs an error.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class ChatGptAIShortcutAdTag_ViewBinding extends Tag_ViewBinding {

    private ChatGptAIShortcutAdTag target;
    private View shortcutAdView;

    public ChatGptAIShortcutAdTag_ViewBinding(ChatGptAIShortcutAdTag target, View view) {
        super(target, view.getContext());
        this.target = target;

        target.mIcon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
		target.mAdLabel = Utils.findRequiredViewAsType(view, R.id.adLabel, "field 'mAdLabel'", TextView.class);

        // The lookup fails if the layout has no shortcutAd view, so every layout used with this
        // tag must contain one.
        shortcutAdView = Utils.findRequiredView(view, R.id.shortcutAd, "method 'click'");
        // The debouncing listener drops repeat taps that arrive in quick succession, so a double
        // tap does not run click twice.
        shortcutAdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });

        target.AD = view.getContext().getResources().getString(R.string._ad);
    }

    @Override
    public final void unbind() {
        ChatGptAIShortcutAdTag target = this.target;
        if (target == null) {
            AppLogger.error("Bindings already cleared.");
        } else {
            // Clearing target first sends any repeat unbind to the logging branch instead of
            // touching views that are already null.
            this.target = null;

            target.mIcon = null;
            target.mTitle = null;
            target.mAdLabel= null;

            shortcutAdView.setOnClickListener(null);
            shortcutAdView = null;
        }
    }
}
