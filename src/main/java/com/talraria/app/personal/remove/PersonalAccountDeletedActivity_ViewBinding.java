/*
 * Connects the deleted-account screen's Done button to onClick through a debouncing listener,
 * which drops repeat taps in quick succession, and detaches that listener on unbind.
 */
package com.talraria.app.personal.remove;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class PersonalAccountDeletedActivity_ViewBinding implements Unbinder {
    private PersonalAccountDeletedActivity target;
    private View actionDoneView;

    public PersonalAccountDeletedActivity_ViewBinding(PersonalAccountDeletedActivity pPersonalAccountDeletedActivity, View pView) {
        target = pPersonalAccountDeletedActivity;

        // findRequiredView fails if the layout has no actionDone view.
        View actionDone = Utils.findRequiredView(pView, R.id.actionDone, "method 'onClick'");
        actionDoneView = actionDone;

        actionDone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                pPersonalAccountDeletedActivity.onClick(clicked);
            }
        });
    }

    @Override
    public final void unbind() {
        // A second unbind throws because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;
        actionDoneView.setOnClickListener(null);
        actionDoneView = null;
    }
}
