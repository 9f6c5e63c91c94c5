/*
 * Binds one Discover topic carousel cell: a cover image, a title, a like button and a shimmer
 * overlay that stands in while the cell is a placeholder. The constructor sizes the item to fill
 * its parent and installs the shimmer. Each `updateView` call then refreshes every view from a
 * `DiscoverLayoutCellRequest.DiscoverLayoutCell` and records the placeholder flag, the entry and
 * the cover link. Clicks on the item area reach the outer listener only for real cells, with this
 * tag attached to the clicked view so the listener can read the entry back.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

import binding.ResourceStringBinder;

public class DiscoverTopicCarouselTag extends Tag implements DiscoverCellListener {

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerFrameLayout;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.discoverItemDesc)
    AppCompatTextView mDescription;

    @BindView(R.id.likeStatus)
    SocialEventsBtn mLikeStatus;

    @BindView(R.id.mask)
    View mMask;

    @BindView(R.id.discoverTopicItemPoi)
    FrameLayout mDiscoverTopicItemPoi;

    @BindDimen(R.dimen.t2)
    int _Radius;

    private View.OnClickListener mOnClickListener;
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mEntryItem;
    /**
     * Set on each bind of a cell and read by `onClick`, so placeholder cells ignore clicks.
     */
    private boolean mIsPlaceHolder;
    private String mLink;

    public DiscoverTopicCarouselTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_discover_topic_carousel_item, context, parent);
        mOnClickListener = listener;
        // Makes the item fill the parent in both directions, overriding whatever size the inflated
        // layout declared.
        ResourceStringBinder.setLayoutSize(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The shimmer is built once here and only shown or hidden per bind.
        mShimmerFrameLayout.setShimmer(createShimmer(0.065f).build());
    }

    @Override
    public final void updateView(int position, Object object) {
        // Cleared first so that `getEntryItem` returns null when the object is not a cell; in that
        // case the other views and `mIsPlaceHolder` keep their previous values.
        mEntryItem = null;
        if (object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
            mEntryItem = (DiscoverLayoutCellRequest.DiscoverLayoutCell) object;

            // Registers the like button against this entry before seeding it with the entry's
            // recent likes.
            SocialEventsCollections.getInstance().registerWatchView(mLikeStatus, mEntryItem);
            mLikeStatus.setRecentLikes(mEntryItem.recentLikes());

            mIsPlaceHolder = mEntryItem.isPlaceHolder();

            // The description is scaled by a factor chosen from the placeholder flag, and for
            // placeholders it shows no text over a window-coloured background.
            mDescription.setScaleY(SocialEventsBtn.placeholderScale(mIsPlaceHolder));
            mDescription.setText(mIsPlaceHolder ? null : mEntryItem.title());

            mDescription.setBackgroundResource(mIsPlaceHolder ? R.color.windowBackground : R.color.transparent);

            showShimmer(mShimmerFrameLayout, mIsPlaceHolder);

            String link = null;
            if (!mIsPlaceHolder) {
                Photo photo = mEntryItem.cover();
                if (photo != null) {

                    photo.setDataSource("3");

                    // mLink holds this item's link. For placeholders or a null cover, both mLink
                    // and the image are cleared.
                    link = photo.photoLink(true);
                }
            }
            // Both the field and the image are assigned on every cell bind, so a recycled view
            // never keeps the previous cell's cover.
            mLink = link;
            mCover.setImage(link);
        }
    }

    /**
     * Forwards the click only for non-placeholder cells; the listener finds this tag through
     * `v.getTag()`.
     */
    @OnClick(R.id.discoverTopicItemPoi)
    public void onClick(View v) {
        if (!mIsPlaceHolder) {
            v.setTag(this);
            mOnClickListener.onClick(v);
        }
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mEntryItem;
    }
}
