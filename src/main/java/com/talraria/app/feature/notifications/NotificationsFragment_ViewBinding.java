/*
 * Binds the fragment's views by id. The constructor fills its view fields, forwards clicks on the
 * mark-as-read button to onClick and reads the primary color. unbind clears those fields and the
 * click listener.
 */
package com.talraria.app.feature.notifications;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;

public class NotificationsFragment_ViewBinding implements Unbinder {

    private NotificationsFragment target;
    private View markAsReadView;

    public NotificationsFragment_ViewBinding(final NotificationsFragment notificationsFragment, View view) {
        this.target = notificationsFragment;
        // Each lookup throws if the id is missing or the view has the wrong type, and the quoted
        // text names the field in that error.
        notificationsFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        notificationsFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        notificationsFragment.mProgress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
        View markAsRead = Utils.findRequiredView(view, R.id.markAsRead, "field 'mMarkAsRead' and method 'onClick'");
        notificationsFragment.mMarkAsRead = markAsRead;
        this.markAsReadView = markAsRead;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled.
        markAsRead.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                notificationsFragment.onClick(view);
            }
        });
        Context context = view.getContext();
        notificationsFragment.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
    }

    @Override
    public final void unbind() {
        NotificationsFragment notificationsFragment = target;
        // A second unbind throws, since target is already null.
        if (notificationsFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        // NotificationsCallback checks for a null mSwipeRefreshLayout, so responses after
        // unbinding skip the view updates.
        notificationsFragment.mSwipeRefreshLayout = null;
        notificationsFragment.mRecyclerView = null;
        notificationsFragment.mProgress = null;
        notificationsFragment.mMarkAsRead = null;
        // Detaching the listener stops the button from holding onto the fragment.
        markAsReadView.setOnClickListener(null);
        markAsReadView = null;
    }
}
