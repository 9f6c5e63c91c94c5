/*
 * Binds the RecyclerView and SwipeRefreshLayout of ShareOptsActivity from the given root view. It
 * also fills the dimension and string fields from resources. unbind clears only the two view
 * fields; the resource values stay set.
 */
package com.talraria.app.feature.invite.members;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class ShareOptsActivity_ViewBinding implements Unbinder
{
    private ShareOptsActivity target;

    public ShareOptsActivity_ViewBinding(ShareOptsActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType fails when a view is missing or has the wrong type. The
        // field-name text is used in that error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target._OFFSET_BOTTOM = res.getDimensionPixelSize(R.dimen.t32);
        target.SHARE = res.getString(R.string._share_via);
    }

    @Override
    public final void unbind()
    {
        ShareOptsActivity target = this.target;
        // A second unbind on the same binding throws, because the first call cleared the target
        // reference.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
