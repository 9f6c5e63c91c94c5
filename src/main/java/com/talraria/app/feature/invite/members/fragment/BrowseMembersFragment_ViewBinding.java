/*
 * Binds BrowseMembersFragment to its inflated layout. The constructor fills the four view fields,
 * routes clicks on the delete view to the fragment's onClick and loads SHARE from resources.
 * unbind clears those fields and the listener.
 */
package com.talraria.app.feature.invite.members.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.BaseFragment_ViewBinding;
import com.talraria.app.view.RouteLoadingView;

public class BrowseMembersFragment_ViewBinding extends BaseFragment_ViewBinding
{
    public BrowseMembersFragment target;

    public View deleteView ;

    public BrowseMembersFragment_ViewBinding(BrowseMembersFragment target, View source)
    {
        super(target, source);

        this.target = target;

        // Each findRequired call throws if the id is missing or the view has another type, and
        // names the field in its message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);

        View view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onClick'");

        target.mDelete = view;

        deleteView = view;

        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on delete reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.SHARE = source.getContext().getResources().getString(R.string.share_simple_trip_text_share);
    }

    @Override
    public void unbind()
    {
        BrowseMembersFragment target = this.target;

        // A second unbind finds target already null and throws.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mProgress = null;
        target.mDelete = null;

        // The listener is cleared through deleteView, since target.mDelete is already null.
        deleteView.setOnClickListener(null);

        deleteView = null;

        super.unbind();
    }
}
