/*
 * Shows one chat-room shortcut action as a chip in a RecyclerView row. The row uses the hot or the
 * normal layout, chosen when it is built. updateView stores the bound action and shows its button
 * text on the chip. A click sends the shared listener the clicked view with this tag attached, so
 * the listener can read the action, its message and the entry item that the adapter set on bind.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.google.android.material.chip.Chip;

import androidx.recyclerview.widget.RecyclerView;

public class DiscoverChatRoomShortcutActionTag extends Tag implements DiscoverCellListener {
    private final Chip mChip;
    private final View.OnClickListener mOnClickListener;
    private ChatGptResult.ChatGptShortcutAction mData;
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mEntryItem;

    public DiscoverChatRoomShortcutActionTag(Context context, View.OnClickListener onClickListener, ViewGroup viewGroup, boolean isHot) {
        // Both layouts must have a Chip as their root view, because the cast below assumes it and
        // would throw ClassCastException otherwise.
        super(isHot ? R.layout.adapter_item_discover_chat_room_shortcut_hot : R.layout.adapter_item_discover_chat_room_shortcut_normal, context, viewGroup);

        mOnClickListener = onClickListener;

        mChip = (Chip) itemView;

        // Wraps the chip on both axes and adds an end margin from the t8 dimension, so
        // neighbouring chips in a row are spaced apart.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams
                .setMarginEnd(
                        getContext().getResources().getDimensionPixelSize(R.dimen.t8)
                );

        itemView.setLayoutParams(layoutParams);

        itemView.setOnClickListener(this::onClick);
    }

    public final String getMessage() {
        return mData == null ? null : mData.message();
    }

    public final ChatGptResult.ChatGptShortcutAction getAction() {
        return mData;
    }

    public final void setEntryItem(DiscoverLayoutCellRequest.DiscoverLayoutCell discoverLayoutCell) {
        mEntryItem = discoverLayoutCell;
    }

    public void onClick(View view) {
        if ( mOnClickListener != null )
        {
            // Attaching this tag before the callback lets a listener shared by every chip call
            // view.getTag() to find which action was clicked.
            view.setTag(this);
            mOnClickListener.onClick(view);
        }
    }

    @Override
    public final void updateView(int position, Object object) {
        // Any object that is not a shortcut action clears mData, so getMessage returns null and
        // the chip text is cleared rather than left showing a recycled value.
        mData = object instanceof ChatGptResult.ChatGptShortcutAction ? (ChatGptResult.ChatGptShortcutAction) object : null;

        mChip.setText(mData != null ? mData.button() : null);
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mEntryItem;
    }
}
