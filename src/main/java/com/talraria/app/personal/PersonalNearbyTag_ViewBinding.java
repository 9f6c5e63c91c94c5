/*
 * Fills the two view fields and the divider of a PersonalNearbyTag from an inflated view, and
 * clears the views again on unbind. Each view is looked up by id, and the lookup fails if the view
 * is missing or has the wrong type.
 */
package com.talraria.app.personal;

import androidx.core.content.ContextCompat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PersonalNearbyTag_ViewBinding extends Tag_ViewBinding {

    private PersonalNearbyTag target;

    public PersonalNearbyTag_ViewBinding(PersonalNearbyTag target, View view) {
        super(target, view.getContext());
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        target.DIVIDER = ContextCompat.getDrawable(view.getContext(), R.drawable.divider_line_cd7d7d7_padding_16);
    }

    @Override
    public final void unbind() {
        PersonalNearbyTag target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
