/*
 * Binds InviteFragment's four view fields to views in its layout by id and clears them again on
 * unbind. The constructor fills them from the source view through Butter Knife's required-view
 * lookups, so a missing id fails at binding time; unbind nulls each field and refuses a second
 * call.
 */
package com.talraria.app.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.BaseFragment_ViewBinding;

public class InviteFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Held only between construction and unbind; null means the bindings are already cleared.
     */
    public InviteFragment target;

    public InviteFragment_ViewBinding(InviteFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mEmptyHint'", AppCompatTextView.class);
        target.mToolBar = Utils.findRequiredView(source, R.id.toolBar, "field 'mToolBar'");
    }

    @Override
    public void unbind() {
        InviteFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later call to unbind throws.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyHint = null;
        target.mToolBar = null;

        super.unbind();
    }
}
