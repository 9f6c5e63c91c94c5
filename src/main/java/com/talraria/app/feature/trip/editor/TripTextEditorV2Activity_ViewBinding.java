/*
 * Binds the V2 editor's swipe-refresh layout and Done button. Clicks on Done are routed to the
 * activity's onClick, and unbind clears these bindings again. The constructor throws if either
 * view is missing or has the wrong type.
 */
package com.talraria.app.feature.trip.editor;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TripTextEditorV2Activity_ViewBinding implements Unbinder {
    private TripTextEditorV2Activity target;

    private View doneView;

    public TripTextEditorV2Activity_ViewBinding(TripTextEditorV2Activity target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.actionDone, "field 'mDone' and method 'onClick'");

        target.mDone = Utils.castView(view, R.id.actionDone, "field 'mDone'", TextView.class);
        doneView = view;
        // Butter Knife's debouncing listener ignores clicks that come quickly after one already
        // handled, so a fast double tap runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TripTextEditorV2Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mDone = null;

        // The listener is detached because it holds a reference to the activity, and the Done view
        // may outlive this binding.
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
