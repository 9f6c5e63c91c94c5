/*
 * Finds the sync-calendar row's title, permission button and recycler view and stores them in the
 * tag's fields, sends permission button clicks to the tag's click method, and undoes both on
 * unbind.
 */
package com.talraria.app.feature.trip.container.adapter.tag.setup;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ContainerSetupSyncCalendarTag_ViewBinding extends Tag_ViewBinding
{
    private ContainerSetupSyncCalendarTag target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View requestPermissionView;

    public ContainerSetupSyncCalendarTag_ViewBinding(ContainerSetupSyncCalendarTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // Looked up once and used both as the bound field and as the click source.
        View requestPermissionView = Utils.findRequiredView(source, R.id.requestPermission, "field 'mRequestPermission' and method 'click'");

        target.mRequestPermission = Utils.castView(requestPermissionView, R.id.requestPermission, "field 'mRequestPermission'", TextView.class);

        this.requestPermissionView = requestPermissionView;

        // DebouncingOnClickListener ignores taps that follow too soon after one it has passed on,
        // so a quick double tap reaches click once.
        requestPermissionView.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public final void doClick(View view)
            {
                target.click(view);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind()
    {
        ContainerSetupSyncCalendarTag target = this.target;

        // A second unbind finds the target already null and only logs.
        if (null != target)
        {
            this.target = null;

            target.mTitle = null;
            target.mRequestPermission = null;
            target.mRecyclerView = null;

            // Removing the listener drops the anonymous class's reference to the target, so the
            // tag is no longer held through the button.
            requestPermissionView.setOnClickListener(null);
            requestPermissionView = null;
        }
        else
        {
            AppLogger.log("Bindings already cleared.");
        }
    }
}
