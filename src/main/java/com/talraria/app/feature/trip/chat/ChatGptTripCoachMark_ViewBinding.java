/*
 * Binds ChatGptTripCoachMark's three views, its overlay click handler and its background colour
 * from an inflated layout, and clears the view bindings in unbind. ButterKnife.bind finds this
 * class by the target class name plus the _ViewBinding suffix.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.CoachMarkView;

public class ChatGptTripCoachMark_ViewBinding implements Unbinder {

    private ChatGptTripCoachMark target;

    private View viewCoachMark;

    public ChatGptTripCoachMark_ViewBinding(final ChatGptTripCoachMark target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, with a message naming the
        // field and method.
        view = Utils.findRequiredView(source, R.id.coach_mark, "field 'coachMarkView' and method 'onClick'");
        target.coachMarkView = Utils.castView(view, R.id.coach_mark, "field 'coachMarkView'", CoachMarkView.class);
        viewCoachMark = view;
        // The debouncing listener ignores repeat clicks until the main thread re-enables it, so a
        // quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mArrow = Utils.findRequiredView(source, R.id.arrow, "field 'mArrow'");
        target.mWording = Utils.findRequiredView(source, R.id.wording, "field 'mWording'");

        Context context = source.getContext();
        // The colour is resolved with the inflated view's context, so it follows that context's
        // resources.
        target.BG_COLOR = ContextCompat.getColor(context, R.color.a88000000);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGptTripCoachMark target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coachMarkView = null;
        target.mArrow = null;
        target.mWording = null;

        // Removing the listener drops the click path back to the fragment before the view
        // reference is cleared.
        viewCoachMark.setOnClickListener(null);
        viewCoachMark = null;
    }
}
