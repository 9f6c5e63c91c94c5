/*
 * Shows a list of shortcut actions with a single row type. Each row is a
 * ChatGptAIShortcutActionTag that receives the action at its position and shares the caller's
 * click listener.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.chat.tag.ChatGptAIShortcutActionTag;

import java.util.List;

public class ChatGptTripShortcutActionAdapter extends RecyclerView.Adapter
{
    private List<ChatGptResult.ChatGptShortcutAction> mActions;
    private Context mContext ;
    private View.OnClickListener mOnClickListener ;

    public ChatGptTripShortcutActionAdapter(Context context, List<ChatGptResult.ChatGptShortcutAction> actions, View.OnClickListener onClickListener)
    {
        mContext = context ;
        // The list is kept as passed; a null list yields zero rows through getItemCount.
        mActions = actions;
        mOnClickListener = onClickListener ;
    }

    @Override
    public int getItemCount() {
        return null == mActions ? 0 : mActions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
    {
        ((Tag) vh).updateView(position, mActions.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row gets the same holder type, since getItemViewType is not overridden here.
        return new ChatGptAIShortcutActionTag(mContext, parent, mOnClickListener);
    }
}
