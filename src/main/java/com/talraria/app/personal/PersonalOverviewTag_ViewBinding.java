/*
 * Fills the two view fields and the divider of a PersonalOverviewTag from an inflated view, and
 * clears the views on unbind. The lookup by recyclerView and swipeRefreshLayout ids fails if
 * either view is missing or has the wrong type.
 */
package com.talraria.app.personal;

import androidx.core.content.ContextCompat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PersonalOverviewTag_ViewBinding extends Tag_ViewBinding {

    private PersonalOverviewTag target;

    public PersonalOverviewTag_ViewBinding(PersonalOverviewTag target, View view) {
        super(target, view.getContext());
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        target.DIVIDER = ContextCompat.getDrawable(view.getContext(), R.drawable.divider_line_cf4f4f4_height_8);
    }

    @Override
    public final void unbind() {
        PersonalOverviewTag target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
