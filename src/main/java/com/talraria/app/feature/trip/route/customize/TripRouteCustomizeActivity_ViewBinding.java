/*
 * Binds the activity's views by hand in the ButterKnife style. It looks up the swipe-refresh
 * layout and the confirm view in the given source view and casts them into the activity's fields.
 * It routes confirm clicks to the activity's onClick through a debouncing listener. unbind()
 * clears those fields and the listener, and it may run only once.
 */
package com.talraria.app.feature.trip.route.customize;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TripRouteCustomizeActivity_ViewBinding implements Unbinder {
    private TripRouteCustomizeActivity target;

    /**
     * Keeps the confirm view so unbind can remove its click listener after the target's field has
     * been cleared.
     */
    private View mConfirmView;

    public TripRouteCustomizeActivity_ViewBinding(final TripRouteCustomizeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time when the id is absent, and castView fails when the
        // view is not a SwipeRefreshLayout.
        view = Utils.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = Utils.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);

        view = Utils.findRequiredView(source, R.id.actionDone, "field 'mConfirm' and method 'onClick'");
        target.mConfirm = view;
        mConfirmView = view;
        // The debouncing listener drops further clicks that arrive in quick succession, so a
        // double tap on confirm does not send two save requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    public final void unbind() {
        TripRouteCustomizeActivity target = this.target;
        // A second call to unbind finds target already null and throws instead of clearing the
        // bindings twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.swipeRefreshLayout = null;
        target.mConfirm = null;

        // The listener is removed because the anonymous class holds the activity and would
        // otherwise keep it reachable from the view.
        mConfirmView.setOnClickListener(null);
        mConfirmView = null;
    }
}
