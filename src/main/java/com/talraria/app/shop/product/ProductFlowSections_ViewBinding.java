/*
 * Connects ProductFlowSections to its layout. The constructor looks up each required view by id
 * and stores it in the matching field, and it gives the merchant view a debounced click listener
 * that calls onClick. unbind reverses all of this and may be called only once.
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

public class ProductFlowSections_ViewBinding implements Unbinder {

    private ProductFlowSections target;
    private View merchantView;

    public ProductFlowSections_ViewBinding(final ProductFlowSections target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has another type, and the quoted field name
        // is used in that error message.
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mToolGroup = Utils.findRequiredViewAsType(source, R.id.toolGroup, "field 'mToolGroup'", ViewGroup.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
        target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollow'", FollowBtn.class);
        merchantView = Utils.findRequiredView(source, R.id.merchant, "method 'onClick'");
        // The debouncing listener drops rapid repeated clicks before forwarding the click to
        // onClick.
        merchantView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public final void unbind() {
        final ProductFlowSections target = this.target;
        // A second unbind throws, because the target reference was cleared by the first.
        if (null == target)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields makes onResult's check on mSwipeRefreshLayout skip any result that
        // arrives after unbinding.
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
