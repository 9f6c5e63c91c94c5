/*
 * Binds one topic cell to a card that shows its cover, title and like button, with a shimmer for
 * placeholder cells. A click on the card goes to a shared listener with this holder set as the
 * clicked view's tag, so the listener can read the cell back through getEntryItem. Placeholder
 * cells show the shimmer and no title, and clicks on them are ignored.
 */
package com.talraria.app.feature.discover;

import binding.ResourceStringBinder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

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

public class DiscoverTopicTag extends Tag implements DiscoverCellListener {

    @BindView(R.id.discoverItemDesc)
    AppCompatTextView mDescription;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.likeStatus)
    SocialEventsBtn mLikeStatus;

    @BindView(R.id.mask)
    View mMask;

    @BindView(R.id.discoverTopicItemPoi)
    CardView mDiscoverTopicItemPoi;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerFrameLayout;

    @BindDimen(R.dimen.t2)
    int _Radius;

    private DiscoverLayoutCellRequest.DiscoverLayoutCell mEntryItem;

    private boolean mIsPlaceHolder;

    private View.OnClickListener mOnClickListener;

    private String mLink;

    public DiscoverTopicTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_discover_list_topic_item, context, parent);

        mOnClickListener = onClickListener;

        // -1 is the value of LayoutParams.MATCH_PARENT, used here for both dimensions.
        ResourceStringBinder.setLayoutSize(itemView, -1, -1);

        mShimmerFrameLayout.setShimmer(createShimmer(0.065f).build());
    }

    @OnClick(R.id.discoverTopicItemPoi)
    public void onClick(View view) {
        if(!mIsPlaceHolder) {
            // One listener serves every cell and finds the clicked holder through the view's tag.
            view.setTag(this);
            mOnClickListener.onClick(view);
        }
    }

    @Override
    public void updateView(int position, Object entryItem) {
        // Reset first, so an entry that is not a DiscoverLayoutCell leaves getEntryItem returning
        // null instead of the previous cell.
        mEntryItem = null;

        if(entryItem instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
            DiscoverLayoutCellRequest.DiscoverLayoutCell cell = (DiscoverLayoutCellRequest.DiscoverLayoutCell) entryItem;
            mEntryItem = cell;
            // The like button is registered with the shared SocialEventsCollections instance for
            // this cell each time a cell is bound.
            SocialEventsCollections.getInstance().registerWatchView(mLikeStatus, cell);
            mLikeStatus.setRecentLikes(cell.recentLikes());

            // Stored so onClick can ignore taps on placeholders; it also sets the description's
            // scale, text, background and the shimmer.
            mIsPlaceHolder = cell.isPlaceHolder();
            mDescription.setScaleY(SocialEventsBtn.placeholderScale(mIsPlaceHolder));
            mDescription.setText(mIsPlaceHolder? null : cell.title());
            mDescription.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.windowBackground, mIsPlaceHolder));

            // Placeholders skip the cover block below, so a reused holder keeps its previous mLink
            // and cover until a real cell is bound.
            showShimmer(mShimmerFrameLayout, mIsPlaceHolder);

            // Cover loading runs only for real cells; a real cell without a cover photo clears
            // mLink and the cover.
            if(!mIsPlaceHolder) {
                Photo photo = cell.cover();

                if(photo != null) {
                    photo.setDataSource("3");
                    mLink = photo.photoLink(true);
                    mCover.setImage(mLink);
                } else {
                    mLink = null;
                    mCover.setImage(mLink);
                }
            }
        }
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mEntryItem;
    }
}
