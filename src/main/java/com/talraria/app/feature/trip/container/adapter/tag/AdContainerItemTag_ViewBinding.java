/*
 * Wires AdContainerItemTag to its views with ButterKnife: the constructor looks up the cover and
 * the clickable ad container, failing if either is absent, and routes clicks to onClick. unbind
 * drops those references at most once.
 */
package com.talraria.app.feature.trip.container.adapter.tag;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class AdContainerItemTag_ViewBinding extends Tag_ViewBinding {
    private AdContainerItemTag target;
    private View containerAdItemView;

    @UiThread
    public AdContainerItemTag_ViewBinding(final AdContainerItemTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mCover  = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);

        containerAdItemView = Utils.findRequiredView(source, R.id.containerAdItem, "method 'onClick'");
        // DebouncingOnClickListener ignores clicks that follow within the same frame, so a quick
        // double tap calls onClick once.
        containerAdItemView .setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @CallSuper
    @Override
    public final void unbind() {
        AdContainerItemTag t = target;
        // A repeated unbind finds target already null and only logs an error, leaving the views
        // untouched.
        if (t == null) {
            AppLogger.error("Bindings already cleared.");
        } else {
            target = null;
            t.mCover = null;

            containerAdItemView.setOnClickListener(null);
            containerAdItemView = null;
        }
    }
}
