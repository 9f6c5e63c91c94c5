/*
 * Shows a point-of-interest cell with a cover, a description line, a placeholder shimmer and an
 * optional like button. It also serves as the base for other discover cell kinds through its
 * protected fields and its layout-taking constructor. updateView records the cell, registers the
 * like button with the shared SocialEventsCollections instance, applies placeholder styling and
 * loads the cover for real cells. onClick ignores placeholders; otherwise it tags the view with
 * this holder and forwards it to the listener, which can read getEntryItem.
 */
package com.talraria.app.feature.discover;

import binding.ResourceStringBinder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

class DiscoverPoiTag extends Tag implements DiscoverCellListener
{
    @BindView(R.id.likeStatus)
    SocialEventsBtn mLikeStatus;

    @BindView(R.id.discoverItemDesc)
    TextView mDescription;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerFrameLayout;

    /**
     * Last cover link set. It stays from the previous real cell while a placeholder is bound.
     */
    protected String mLink;

    protected boolean mIsPlaceHolder;

    protected DiscoverLayoutCellRequest.DiscoverLayoutCell mEntryItem;
    protected View.OnClickListener mOnClickListener;

    public DiscoverPoiTag(int itemWidth, Context context, View.OnClickListener onClickListener, ViewGroup parent)
    {
        this(context, R.layout.adapter_item_discover_list_poi_item, parent, itemWidth, onClickListener);
    }

    /**
     * Public and non-final, so a subclass can change which text the description view shows; a null
     * cell gives null text.
     */
    public String titleOf(DiscoverLayoutCellRequest.DiscoverLayoutCell entryItem)
    {
        return null == entryItem ? null : entryItem.title();
    }

    public DiscoverPoiTag(Context context, int layoutRes, ViewGroup parent, int itemWidth, View.OnClickListener onClickListener)
    {
        super(layoutRes, context, parent);

        mOnClickListener = onClickListener;
        ResourceStringBinder.setViewSize(itemView, itemWidth, -1);
        // Unlike the mentor tag's no-argument createShimmer call, this one passes 0.065f.
        mShimmerFrameLayout.setShimmer(createShimmer(0.065f).build());
    }

    @OnClick({R.id.discoverItemPoi})
    public void onClick(View view)
    {
        if (mIsPlaceHolder)
        {
            return;
        }

        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public void updateView(int position, Object object)
    {
        DiscoverLayoutCellRequest.DiscoverLayoutCell entryItem;
        // Cleared first, so a non-cell object leaves getEntryItem returning null.
        mEntryItem = null;

        if (object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell)
        {
            entryItem = (DiscoverLayoutCellRequest.DiscoverLayoutCell) object;

            // mLikeStatus is bound optionally, so layouts without a like button skip registration
            // and recent likes.
            if (null != mLikeStatus)
            {
                // mEntryItem is assigned inline, so it is already set when the watch view is
                // registered.
                SocialEventsCollections
                        .getInstance()
                        .registerWatchView(mLikeStatus, mEntryItem = entryItem)
                ;
                mLikeStatus.setRecentLikes(entryItem.recentLikes());
            }

            // Needed for the path without a like button, where the inline assignment did not run.
            mEntryItem = entryItem;

            boolean isPlaceHolder = mIsPlaceHolder = mEntryItem.isPlaceHolder();

            mDescription.setScaleY(SocialEventsBtn.placeholderScale(isPlaceHolder));
            // Placeholders show blank text over a windowBackground-coloured block.
            mDescription.setText(isPlaceHolder ? null : titleOf(mEntryItem));
            mDescription.setBackgroundResource(
                    SocialEventsBtn.pickBackgroundColor(
                    R.color.windowBackground, isPlaceHolder));
            showShimmer(mShimmerFrameLayout, isPlaceHolder);

            // The cover loads only for real cells with a photo; real cells without one clear
            // mCover and mLink, and placeholders leave them untouched.
            if (!mIsPlaceHolder)
            {
                Photo photo = mEntryItem.cover();
                if (null != photo)
                {
                    photo.setDataSource("3");
                    String link = mLink = photo.photoLink(true);
                    mCover.setImage(link);
                }
                else
                {
                    mLink = null;
                    mCover.setImage(mLink);
                }
            }
        }
    }

    @Override
    public DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem()
    {
        return mEntryItem;
    }
}
