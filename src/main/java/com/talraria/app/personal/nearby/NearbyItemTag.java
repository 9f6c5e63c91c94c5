/*
 * A list row showing one nearby cell: title, cover image, publish time and a like and page-view
 * button. The adapter creates it, sets the member and adapter, then calls updateView on each bind;
 * updateView fills the views, registers the like button with the shared SocialEventsCollections
 * instance, and sets the cell's author from the member. Taps on the row itself go straight to the
 * shared listener, while taps on the two like controls pass through onClick, which first tags the
 * view with this row. As a JournalElement it exposes the bound cell as its social event and keeps
 * the interface's default like handling.
 */
package com.talraria.app.personal.nearby;


import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.personal.JournalElement;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.Member;
import com.talraria.app.util.Util;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

public class NearbyItemTag extends Tag implements JournalElement
{
    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.time)
    TextView mTime;

    @BindView(R.id.image)
    TalrariaImageView mImg;

    @BindView(R.id.journalLikeStatus)
    SocialEventsBtn mNearByLikeBtn;

    /**
     * Cell from the latest updateView; null before the first bind or after a bind with anything
     * that is not a cell.
     */
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;
    /**
     * Cover link of the last bound cell, null when that cell had no cover.
     */
    private Object mLink;

    @BindString(R.string.format_day)
    String DAY;

    @BindString(R.string.format_days)
    String DAYS;

    private View.OnClickListener mOnClickListener;
    private PersonalNearbyListAdapter mPersonalNearbyListAdapter;
    private Member mMember;

    public NearbyItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_person_nearby_list_item, context, parent);
        mOnClickListener = onClickListener;
        // The whole row reports to the same listener, but without the setTag step that onClick
        // performs.
        itemView.setOnClickListener(onClickListener);
    }

    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getData() {
        return mData;
    }

    /**
     * Read on every bind to build the cell's author; the adapter sets it right after construction.
     */
    public final void setMember(Member member) {
        this.mMember = member;
    }

    public final void setAdapter(PersonalNearbyListAdapter adapter) {
        mPersonalNearbyListAdapter = adapter;
    }

    @OnClick({R.id.discoverItemLike, R.id.journalLikeStatus})

    public void onClick(View view)
    {
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object obj)
    {
        String LINK = null;

        // Cleared first so a bind with a non-cell object leaves getData and getSocialEvent
        // returning null, while the views keep their previous content.
        mData = null;

        if (obj != null && obj instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell)
        {
            mData = (DiscoverLayoutCellRequest.DiscoverLayoutCell) obj;

            mTitle.setText(mData.title());

            Photo photo = mData.cover();
            LINK = photo != null
                    ? photo.photoLink(true)
                    : null;
            mLink = LINK;

            // Without a cover link, the image view is cleared.
            if (null != LINK)
            {
                TalrariaImageView talrariaImageView = mImg;
                talrariaImageView.setResizeDp(64);
                talrariaImageView.setImage(String.valueOf(mLink));
            }
            else
            {
                // Rows are recycled, so without clearing, the previous cell's cover would stay
                // visible.
                mImg.setImageDrawable(null);
            }

            {
                SocialEventsBtn likeBtn = mNearByLikeBtn;
                likeBtn.setPageViewCount(mData.pageView());
                likeBtn.setRecentLikes(mData.recentLikes());
                likeBtn.setLikeCount(mData.likeCounts());
                likeBtn.setPublicStatus(mData.publicStatus());

                SocialEventsCollections.getInstance().registerWatchView(mNearByLikeBtn, mData);
            }

            // Refresh the like button from the current social event
            SocialEvent event = mData;
            if (event != null && event.equals(event))
            {
                SocialEventsBtn likeBtn = mNearByLikeBtn;
                likeBtn.setPublicStatus(event.publicStatus());
                // Only this block sets the liked state; status, like count and recent likes are
                // set again here from the same cell.
                likeBtn.setLiked(event.isLike());
                likeBtn.setLikeCount(event.likeCounts());
                likeBtn.setRecentLikes(event.recentLikes());
            }

            SocialEvent pageViewEvent = mData;
            if (pageViewEvent != null && pageViewEvent.equals(pageViewEvent))
            {
                mNearByLikeBtn.setPageViewCount(pageViewEvent.pageView());
            }

            // Replaces the author on the very cell object held in the adapter's list, building it
            // from the member set at creation.
            mData.setAuthor(new Author(mMember));

            mTime.setText(Util.getDateFormat(2).format(mData.publishedAt()));
        }
    }

    /**
     * The row adds no behaviour of its own to either like method; both run JournalElement's
     * default implementations.
     */
    @Override
    public final void toggleLike(OffLineActivity activity) {
        JournalElement.super.toggleLike(activity);
    }

    @Override
    public final void showLikeStatus(OffLineActivity activity) {
        JournalElement.super.showLikeStatus(activity);
    }

    /**
     * Returns false on every call.
     */
    @Override
    public final boolean removeFromAdapter() {
        return false;
    }

    /**
     * Null until a cell has been bound, and again after a bind with a non-cell object.
     */
    @Override
    public final SocialEvent getSocialEvent() {
        return mData;
    }
}
