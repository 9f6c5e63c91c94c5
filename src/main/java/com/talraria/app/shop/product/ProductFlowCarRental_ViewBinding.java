/*
 * Binds the car rental flow's views and its merchant click from a source view. The constructor
 * looks up every required view and sets the matching field; ButterKnife's required lookups throw
 * if a view is missing or has the wrong type. Clicks on the merchant view are debounced and passed
 * to the flow's onClick. unbind reverses this once: it nulls each bound field and removes the
 * click listener.
 */
package com.talraria.app.shop.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ProductFlowCarRental_ViewBinding implements Unbinder
{
    private ProductFlowCarRental target;

    /**
     * Kept so unbind can detach the listener it set.
     */
    private View merchantView;

    public ProductFlowCarRental_ViewBinding(final ProductFlowCarRental target, View source)
    {
        this.target = target;

        target.mCover = Utils.findRequiredViewAsType(
                source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mToolGroup = Utils.findRequiredViewAsType(
                source, R.id.toolGroup, "field 'mToolGroup'", ViewGroup.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(
                source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(
                source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(
                source, R.id.title, "field 'mTitle'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(
                source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
        target.mFollow = Utils.findRequiredViewAsType(
                source, R.id.follow, "field 'mFollow'", FollowBtn.class);

        merchantView = Utils.findRequiredView(source, R.id.merchant, "method 'onClick'");
        // The debouncing listener drops rapid repeat clicks before calling the flow.
        merchantView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public final void unbind()
    {
        ProductFlowCarRental target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCover = null;
        target.mToolGroup = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mTitle = null;
        target.mIcon = null;
        target.mFollow = null;

        merchantView.setOnClickListener(null);
        merchantView = null;
    }
}
