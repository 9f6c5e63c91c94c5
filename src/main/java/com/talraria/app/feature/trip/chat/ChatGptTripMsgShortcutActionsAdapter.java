/*
 * Lists the shortcut actions of a message, followed by one ad row when the app parameters supply a
 * "chatroomOpening" ad item. Positions below the action count bind an action through
 * ChatGptShortcutActionsMsgTag. The one extra position binds the ad through
 * ChatGptAIShortcutAdTag. Both holders share the caller's click listener.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.chat.tag.ChatGptAIShortcutAdTag;
import com.talraria.app.feature.trip.chat.tag.ChatGptShortcutActionsMsgTag;

import java.util.List;

// Shows Shortcut Actions
public class ChatGptTripMsgShortcutActionsAdapter extends RecyclerView.Adapter
{
    private static final int
            TYPE_ACTION = 0,
            TYPE_AD = 1 ;

    private List<ChatGptResult.ChatGptShortcutAction> mActions;
    private final Context mContext;
    /**
     * Read once in the constructor, so whether the ad row exists stays fixed for this adapter's
     * life.
     */
    private final Ads.AdsItem mOpeningAd;
    private final View.OnClickListener mOnClickListener;

    public ChatGptTripMsgShortcutActionsAdapter(Context context, List message, View.OnClickListener onClickListener)
    {
        mContext = context ;
        mActions = message;
        mOnClickListener = onClickListener ;
        mOpeningAd = AppParams.getInstance().getAdsItem("chatroomOpening");
    }

    @Override
    public int getItemCount()
    {
        // Example: three actions plus an ad give four rows, with the ad at position 3; a null
        // action list with an ad gives a single row.
        return (null == mActions ? 0 : mActions.size()) + (mOpeningAd != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position)
    {
        int size = null == mActions ? 0 : mActions.size() ;

        // A position at or past the action count can only be the ad row, because getItemCount adds
        // exactly one row for it.
        if (position >= size && mOpeningAd != null)
        {
            // Ad
            return TYPE_AD ;
        }

        return TYPE_ACTION;
    }

    /**
     * Each holder is a Tag. The literal 0 equals TYPE_ACTION, so action rows receive their list
     * element and the ad row receives mOpeningAd.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
    {
        ((Tag) vh).updateView(position,
                0 == getItemViewType(position)
                ? (Parcelable) mActions.get(position)
                : mOpeningAd
        );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_AD)
        {
            return new ChatGptAIShortcutAdTag(R.layout.adapter_item_chat_gpt_trip_ai_shortcut_ad, mContext, mOnClickListener, parent);
        }

        return new ChatGptShortcutActionsMsgTag(mContext, parent, mOnClickListener);
    }
}
