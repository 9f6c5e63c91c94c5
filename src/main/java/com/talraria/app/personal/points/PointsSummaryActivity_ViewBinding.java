/*
 * Binds the points history activity's views, click handler and resources when constructed, and
 * releases them in unbind. The expiry-note view is kept in a field so its click listener can be
 * removed later.
 */
package com.talraria.app.personal.points;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class PointsSummaryActivity_ViewBinding implements Unbinder
{
    private PointsSummaryActivity target;

    private View viewRedeemInfo;

    public PointsSummaryActivity_ViewBinding(final PointsSummaryActivity target, View source)
    {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTotalPoints = Utils.findRequiredViewAsType(source, R.id.totalPoints, "field 'mTotalPoints'", TextView.class);
        viewRedeemInfo = Utils.findRequiredView(source, R.id.redeemInfo, "field 'mRedeemInfo' and method 'onClick'");
        target.mRedeemInfo = Utils.castView(viewRedeemInfo, R.id.redeemInfo, "field 'mRedeemInfo'", TextView.class);
        // Debouncing drops a click that arrives right after the previous one, so a quick double
        // tap opens the disclaimer page once.
        viewRedeemInfo.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // The drawable and format string are loaded through the source view's context, so they
        // follow that context's configuration.
        target.DIVIDE_LINE = ContextCompat.getDrawable(context, R.drawable.divider_line_cd7d7d7_padding_16);
        target.FORMAT_REDEEM_INFO = res.getString(R.string._talraria_points_expired_info);
    }

    @Override
    public void unbind()
    {
        PointsSummaryActivity target = this.target;
        // Unbinding twice throws because the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mTotalPoints = null;
        target.mRedeemInfo = null;

        // Removing the listener stops the bound view from calling onClick on the activity after
        // unbind.
        viewRedeemInfo.setOnClickListener(null);
        viewRedeemInfo = null;
    }
}
