/*
 * Binds CheckListActivity's swipe layout, RecyclerView and primary color from a root view, and
 * wires the more button to onClick through a debouncing listener. unbind clears the view fields
 * and the click listener, and throws IllegalStateException if called a second time. The color is
 * resolved once, from the source view's context, at bind time.
 */
package com.talraria.app.feature.check_list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

import androidx.core.content.ContextCompat;

public class CheckListActivity_ViewBinding implements Unbinder
{
    private CheckListActivity target;

    private View moreView;

    public CheckListActivity_ViewBinding(CheckListActivity target, View source)
    {
        this.target = target;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        View view, source1 = source;

        view = Utils.findRequiredView(source1, R.id.more, "method 'onClick'");
        moreView = view;

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        target.COLOR_PRIMARY = ContextCompat.getColor(source1.getContext(), R.color.primary);
    }

    @Override
    public final void unbind()
    {
        CheckListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;

        moreView.setOnClickListener(null);
        moreView = null;
    }
}
