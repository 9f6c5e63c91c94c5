/*
 * Binds one discover list row that opens a personal AI chat room and shows a horizontal list of
 * shortcut actions. The constructor creates a shortcut adapter that shares the row's click
 * listener, and `updateView` pushes each new cell and its chat room's actions into that adapter.
 * Taps on the open item are forwarded to the shared listener with this holder stored as the view's
 * tag, so the listener can read the cell back through `getEntryItem`.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

import java.util.List;

class DiscoverChatRoomTag extends Tag
implements DiscoverCellListener
{
    private final View.OnClickListener mOnClickListener;
    private final DiscoverChatRoomShortcutActionsAdapter mShortcutActionsAdapter;

    @BindView(R.id.shortcutActions) RecyclerView mShortcutActions;

    private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;

    public DiscoverChatRoomTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_discover_list_item_personal_ai_chatroom, context, parent);
        mOnClickListener = onClickListener;
        // Both the row and its shortcut actions report clicks to the same listener.
        mShortcutActionsAdapter = new DiscoverChatRoomShortcutActionsAdapter(context, onClickListener);

        // The adapter is attached only if the RecyclerView field is already set when the
        // constructor reaches this point; otherwise the list stays without an adapter.
        if (mShortcutActions != null)
        {
            mShortcutActions.setAdapter(mShortcutActionsAdapter);
        }
    }

    @OnClick(R.id.openChatRoomItem)
    public void onClick(View view)
    {
        if (mOnClickListener != null)
        {
            // The shared listener gets this holder through the view tag and can call
            // `getEntryItem` to find which cell was tapped.
            view.setTag(this);
            mOnClickListener.onClick(view);
        }
    }

    @Override
    public final void updateView(int position, Object item)
    {
        // Any item that is not a layout cell, including null, clears `mData`, so a recycled row
        // does not keep the previous cell.
        mData = (item instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) ? (DiscoverLayoutCellRequest.DiscoverLayoutCell) item : null;
        // The adapter receives the entry item even when the RecyclerView is missing or there are
        // no actions.
        mShortcutActionsAdapter.setEntryItem(mData);

        // This stays null when there is no cell or no chat room, and null is then passed to
        // `setActions`.
        List<ChatGptResult.ChatGptShortcutAction> actions = null;

        if (mData != null && mData.chatroom() != null)
        {
            actions = mData.chatroom().shortcutActions();
        }

        if (mShortcutActions != null)
        {
            mShortcutActionsAdapter.setActions(actions);
        }
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem()
    {
        return mData;
    }
}
