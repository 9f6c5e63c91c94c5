/*
 * Fills the activity's swipe-refresh and recycler view fields from a source view and nulls them on
 * unbind. After the first unbind the stored target is null, so a second unbind throws.
 */
package com.talraria.app.marketing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class MarketingInviteFriendsActivity_ViewBinding implements Unbinder
{
    private MarketingInviteFriendsActivity target;

    public MarketingInviteFriendsActivity_ViewBinding(MarketingInviteFriendsActivity target, View source)
    {
        this.target = target;

        // Each lookup fails with an error naming the field if the view is missing or of another
        // type.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        MarketingInviteFriendsActivity target = this.target;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
