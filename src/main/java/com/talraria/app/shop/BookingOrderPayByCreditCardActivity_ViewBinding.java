/*
 * Binds and unbinds the three views that the credit-card payment activity uses.
 */
package com.talraria.app.shop;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class BookingOrderPayByCreditCardActivity_ViewBinding implements Unbinder
{
    private BookingOrderPayByCreditCardActivity target;

    public BookingOrderPayByCreditCardActivity_ViewBinding(BookingOrderPayByCreditCardActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType fails when a view is missing or has another type, so the layout
        // must contain all three ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    }

    @Override
    public final void unbind()
    {
        BookingOrderPayByCreditCardActivity target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mContent = null;
    }
}
