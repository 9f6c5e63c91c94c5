/*
 * Finds the swipe layout and recycler view in the deleting screen's layout and stores them in the
 * activity's fields; unbind nulls them again. handleSendVerifyCodeResult checks for that null
 * layout before touching the views.
 */
package com.talraria.app.personal.remove;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class PersonalAccountDeletingActivity_ViewBinding implements Unbinder {
    private PersonalAccountDeletingActivity target;

    public PersonalAccountDeletingActivity_ViewBinding(PersonalAccountDeletingActivity pPersonalAccountDeletingActivity, View pView) {
        // target is kept only so unbind can reach the activity and refuse a second call.
        target = pPersonalAccountDeletingActivity;

        // Field: SwipeRefreshLayout PersonalAccountDeletingActivity.mSwipeRefreshLayout
        pPersonalAccountDeletingActivity.mSwipeRefreshLayout = Utils.findRequiredViewAsType(pView, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        // Field: RecyclerView PersonalAccountDeletingActivity.mRecyclerView
        pPersonalAccountDeletingActivity.mRecyclerView = Utils.findRequiredViewAsType(pView, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        PersonalAccountDeletingActivity bound = target;
        // A second unbind throws because the first one clears target.
        if (bound == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        bound.mSwipeRefreshLayout = null;
        bound.mRecyclerView = null;
    }
}
