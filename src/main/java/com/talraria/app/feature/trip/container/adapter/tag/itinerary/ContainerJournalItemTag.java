/*
 * Shows one journal in a grouped list: title, last-updated date, cover image, draft badge, owner
 * menu button, and a social button with likes and page views. One caller listener handles both the
 * row and the more button. Both views carry this tag, so the listener can read getData and isDraft
 * from it. updateView fills everything from a ListItem and registers the social button with the
 * shared SocialEventsCollections instance. setBodyStyle must run before updateView for the
 * background and divider to match.
 */
package com.talraria.app.feature.trip.container.adapter.tag.itinerary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.journals.JournalPublishRequest;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.feature.trip.container.adapter.TripContainerItemListAdapter;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

public class ContainerJournalItemTag extends Tag implements TripContainerItemListAdapter.BodyStyle
{
    /**
     * Null until a ListItem is bound, and set back to null when updateView gets any other data.
     */
    private TripContainerRequest.ListItem mData;

    private final View.OnClickListener mOnClickListener;

    /**
     * True only when the item's journal extras mark it as a draft; it is left unchanged when
     * updateView returns early.
     */
    private boolean mIsDraft;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.updatedAt)
    TextView mUpdatedAt;

    @BindView(R.id.divide)
    View mDivide;

    @BindView(R.id.draft)
    TextView mDraft;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.journalMore)
    View mMore;

    @BindView(R.id.socialBtn)
    SocialEventsBtn mSocialBtn;

    private int mStyle;

    public ContainerJournalItemTag(Context context, ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.adapter_item_container_journal_item, context, parent);
        // The row and the more button (in click) share this listener; tagging the row here lets
        // row clicks reach this tag.
        itemView.setOnClickListener(mOnClickListener = listener);
        itemView.setTag(this);
    }

    public final TripContainerRequest.ListItem getData()
    {
        return mData;
    }

    public final boolean isDraft()
    {
        return mIsDraft;
    }

    @Override
    public final void setBodyStyle(int style)
    {
        mStyle = style;
    }

    @Override
    public final void updateView(int position, Object data)
    {
        mData = (data instanceof TripContainerRequest.ListItem) ? ((TripContainerRequest.ListItem) data) : null;

        // The views keep the previous item's content, though getData now returns null.
        if (mData == null)
        {
            return;
        }

        mText.setText(mData.title());
        mUpdatedAt.setText(String.format(getContext().getString(R.string._last_updated_time), Util.getSlashDateFormat().format(mData.publishedAt())));

        // Style: 0 top, 2 bottom, 3 single, otherwise middle
        itemView.setBackgroundResource
                (
                        (mStyle == 2) ? R.drawable.trip_container_itinerary_list_body_bottom :
                                (mStyle == 0) ? R.drawable.trip_container_itinerary_list_body_top :
                                        (mStyle == 3) ? R.drawable.shape_rect_ripple_white_r_16 : R.drawable.trip_container_itinerary_list_body_middle
                );
        mDivide.setVisibility(mStyle == 2 || mStyle == 3 ? View.GONE : View.VISIBLE);

        Photo photo = mData.cover();
        // A missing cover gives a null URL, which is passed to the image view as is.
        String url = photo != null ? photo.photoLink(true) : null;
        mIcon.setImageUrl(url);

        DiscoverSuggestionsResult.Extra extra = mData.extras();
        JournalPublishRequest.Publish meta = extra != null ? extra.journal() : null;

        SocialEventsBtn socialBtn = mSocialBtn;

        // reset runs before the setters, so a recycled row starts from the reset state and then
        // takes this item's like and view counts.
        socialBtn.reset();
        socialBtn.setLiked(mData.isLike());
        socialBtn.setLikeCount(mData.likeCounts());
        socialBtn.setRecentLikes(mData.recentLikes());
        socialBtn.setPageViewCount(mData.pageView());

        SocialEventsCollections collection = SocialEventsCollections.getInstance();

        // The item is registered with the shared collection against this button, and then
        // updateEvent is called with false.
        collection.registerWatchView(mSocialBtn, mData);
        collection.updateEvent(mData, false);

        // Missing extras or journal data count as not a draft. A draft shows the badge, hides the
        // social button and makes the date INVISIBLE, which keeps its space, unlike GONE.
        mIsDraft = meta != null && meta.isDraft();
        mDraft.setVisibility(mIsDraft ? View.VISIBLE : View.GONE);
        mSocialBtn.setVisibility(mIsDraft ? View.GONE : View.VISIBLE);
        mUpdatedAt.setVisibility(mIsDraft ? View.INVISIBLE : View.VISIBLE);
        // The more button appears only for the owner.
        mMore.setVisibility(mData.isOwner() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.journalMore)
    public void click(View view)
    {
        // Tagging the more button lets the listener tell it apart from a row click by its view,
        // while still reaching this tag.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }
}
