/*
 * Feeds a list of shortcut actions to a RecyclerView, with one chip tag per action.
 * getItemViewType marks hot actions as type 1, so onCreateViewHolder builds the hot layout for
 * them. onBindViewHolder passes the shared entry item to each tag before binding its action.
 * setActions replaces the whole list. setEntryItem sends no change notice, so it only reaches rows
 * bound after it is called.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

import java.util.List;

public class DiscoverChatRoomShortcutActionsAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_HOT = 1;

    private List<ChatGptResult.ChatGptShortcutAction> mActions;

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mEntryItem;

    public DiscoverChatRoomShortcutActionsAdapter(Context context, View.OnClickListener onClickListener) {
        super();

        mContext = context;
        mActions = null;

        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        return mActions == null ? 0 : mActions.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // A null list or a null element falls back to the normal type.
        ChatGptResult.ChatGptShortcutAction shortcutAction = mActions == null ? null : mActions.get(position);

        return shortcutAction != null && shortcutAction.isHot() ? VIEW_TYPE_HOT : VIEW_TYPE_NORMAL;
    }

    public final void setEntryItem(DiscoverLayoutCellRequest.DiscoverLayoutCell entryItem) {
        mEntryItem = entryItem;
    }

    /**
     * The list is raw, but every element must be a shortcut action, because getItemViewType casts
     * each one it reads.
     */
    public final void setActions(List actions) {
        int count = getItemCount();

        // Removal is announced with the old count before the list is swapped. For example,
        // replacing 3 actions with 5 announces the removal of items 0 to 2 and then the insertion
        // of items 0 to 4.
        if (count > 0) {
            notifyItemRangeRemoved(0, count);
        }

        mActions = actions;

        if (mActions != null && !mActions.isEmpty()) {
            notifyItemRangeInserted(0, getItemCount());
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = (Tag) holder;

        // Every holder comes from onCreateViewHolder as this tag type, so the entry item is always
        // set before updateView runs.
        if (tag instanceof DiscoverChatRoomShortcutActionTag) {
            ((DiscoverChatRoomShortcutActionTag) tag).setEntryItem(mEntryItem);
        }

        tag.updateView(position, mActions == null ? null : mActions.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new DiscoverChatRoomShortcutActionTag(mContext, mOnClickListener, viewGroup, type == VIEW_TYPE_HOT);
    }
}
