/*
 * Shows the invite screen's rows, one Marketing item per row, each bound by a Tag holder chosen
 * from the item's id. getItemViewType registers each new id in mViewTypeIds and returns its index;
 * onCreateViewHolder maps that index back to the id to pick the holder class. This works because
 * RecyclerView asks for a row's view type before creating its holder. addItems, clear and
 * removeItems edit the list and post matching change notices.
 */
package com.talraria.app.marketing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.marketing.Marketing;
import com.talraria.app.marketing.tag.InviteFriendsBannerTag;
import com.talraria.app.marketing.tag.InviteFriendsCampaignBannerTag;
import com.talraria.app.marketing.tag.InviteFriendsContentTag;
import com.talraria.app.marketing.tag.InviteFriendsEmptyTag;
import com.talraria.app.marketing.tag.InviteFriendsInviteLinkTag;
import com.talraria.app.marketing.tag.InviteFriendsLotteryTag;
import com.talraria.app.marketing.tag.InviteFriendsReferralCodeTag;
import com.talraria.app.marketing.tag.InviteFriendsTitleTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row id is its own view type, so a holder is only reused for a row with the same id.
 */
public class MarketingInviteFriendsAdapter extends RecyclerView.Adapter
{
    /**
     * Holds the caller's list object; addItems may swap in another caller's list when this one is
     * empty.
     */
    private List<Marketing> mMarketing;
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    /**
     * Row ids seen so far, where an id's index is its view type. It only grows, so a type number
     * keeps its meaning: ids image, title, image give types 0, 1, 0.
     */
    private final List<String> mViewTypeIds = new ArrayList<>();

    public MarketingInviteFriendsAdapter (MarketingInviteFriendsActivity context, ArrayList<Marketing> marketings, MarketingInviteFriendsActivity onClickListener)
    {
        mContext = context;
        mMarketing = marketings;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getItemCount()
    {
        return mMarketing == null ? 0 : mMarketing.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // The holder made in onCreateViewHolder is cast to Tag and given the row's position and
        // item.
        Tag tag = (Tag) viewHolder;
        tag.updateView(i, mMarketing.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;
        // viewType indexes the row id (see getItemViewType), and that id picks the layout.
        String id = mViewTypeIds.get(viewType);

        switch (id)
        {
            case "empty":
                viewHolder = new InviteFriendsEmptyTag(mContext, parent, mOnClickListener);
                break;
            case "lotteries":
                viewHolder = new InviteFriendsLotteryTag(mContext, parent, mOnClickListener);
                break;
            case "friend_invite_share_text":
                viewHolder = new InviteFriendsReferralCodeTag(mContext, parent, mOnClickListener);
                break;
            case "friend_invite_campaign_banner":
                viewHolder = new InviteFriendsCampaignBannerTag(R.layout.adapter_marketing_invite_friends_campaign_banner, mContext, parent);
                // Only the campaign banner and invite link rows take the click listener on their
                // whole view; the empty, lottery and referral-code holders receive it in their
                // constructors, and the content, title and banner rows get none.
                viewHolder.itemView.setOnClickListener(mOnClickListener);
                break;
            case "friend_invite_link":
                viewHolder = new InviteFriendsInviteLinkTag(R.layout.adapter_marketing_invite_friends_invite_link, mContext, parent);
                viewHolder.itemView.setOnClickListener(mOnClickListener);
                break;
            case "friend_invite_content":
                viewHolder = new InviteFriendsContentTag(R.layout.adapter_marketing_invite_friends_content, mContext, parent);
                break;
            case "friend_invite_title":
                viewHolder = new InviteFriendsTitleTag(R.layout.adapter_marketing_invite_friends_title, mContext, parent);
                break;

            case "friend_invite_image":
            // Any id not listed above, friend_invite_image included, uses the banner layout.
            default:
                viewHolder = new InviteFriendsBannerTag(R.layout.adapter_marketing_invite_friends_banner, mContext, parent);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position)
    {
        String id = mMarketing.get(position).getId();
        int type = mViewTypeIds.indexOf(id);

        if (type < 0)
        {
            mViewTypeIds.add(id);
            type = mViewTypeIds.size() - 1;
        }

        return type;
    }

    /**
     * Does nothing for an empty list. An empty adapter adopts the given list as-is from position
     * 0; otherwise items go after the current rows, so 6 rows plus 20 items notifies 20 insertions
     * from position 6.
     */
    public void addItems(ArrayList<Marketing> items)
    {
        if (!items.isEmpty())
        {
            int positionStart = 0;

            if (mMarketing == null || mMarketing.isEmpty())
            {
                mMarketing = items;
            }
            else
            {
                positionStart = mMarketing.size();

                mMarketing.addAll(items);
            }

            notifyItemRangeInserted(positionStart, items.size());
        }
    }

    public void clear()
    {
        // Expects a non-null list; all former rows are reported removed from position 0.
        int size = mMarketing.size();

        mMarketing.clear();

        notifyItemRangeRemoved(0, size);
    }

    public void removeItems(List<Marketing> items)
    {
        if (items != null && !items.isEmpty() && mMarketing != null && !mMarketing.isEmpty())
        {
            // The range assumes the items are the trailing rows, as beginRefresh's lottery rows
            // are; 46 rows minus 40 items reports 40 removals from position 6.
            int start = mMarketing.size() - items.size();

            mMarketing.removeAll(items);

            notifyItemRangeRemoved(start, items.size());
        }
    }
}
