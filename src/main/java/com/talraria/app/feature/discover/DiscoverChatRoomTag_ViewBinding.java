/*
 * Connects a `DiscoverChatRoomTag` to its inflated row. The constructor fills the holder's
 * shortcut RecyclerView and gives the open chat room item a debouncing listener that calls the
 * holder's `onClick`. `unbind` removes that listener and clears the field.
 */
package com.talraria.app.feature.discover;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class DiscoverChatRoomTag_ViewBinding extends Tag_ViewBinding
{
    private DiscoverChatRoomTag target;

    /**
     * The clickable view is kept so `unbind` can detach its listener later.
     */
    private View viewOpenChatRoomItem;

    public DiscoverChatRoomTag_ViewBinding(final DiscoverChatRoomTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        target.mShortcutActions = Utils.findRequiredViewAsType(source, R.id.shortcutActions, "field 'mShortcutActions'", RecyclerView.class);
        View view;
        // A required lookup, so a layout without this id fails at bind time instead of leaving the
        // click silently unwired.
        view = Utils.findRequiredView(source, R.id.openChatRoomItem, "method 'onClick'");
        viewOpenChatRoomItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public final void unbind()
    {
        DiscoverChatRoomTag target = this.target;

        // A second `unbind` only logs a warning and returns.
        if (target == null)
        {
            AppLogger.warn("Bindings already cleared.");
            return;
        }

        // The target is cleared before the views, so any later call hits the guard above.
        this.target = null;

        target.mShortcutActions = null;

        viewOpenChatRoomItem.setOnClickListener(null);
        viewOpenChatRoomItem = null;
    }
}
