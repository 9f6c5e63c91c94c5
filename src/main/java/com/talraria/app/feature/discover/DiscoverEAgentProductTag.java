/*
 * A discover cell for a product that carries a price. Besides the title, shimmer and cover
 * handling shared with the city cell, updateView sets up the like control and shows the price and
 * a read and like count. Views and the price prefix string are bound by
 * DiscoverEAgentProductTag_ViewBinding. Taps on the cell body and on its like button both go to
 * the parent onClick.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.shop.Rent;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.core.bank.result.Photo;

class DiscoverEAgentProductTag extends DiscoverPoiTag implements DiscoverCellListener {

    @BindView(R.id.discoverItemPoi)
    View mCell;

    @BindString(R.string.price_from)
    String _FROM_PRICES;

    @BindView(R.id.price)
    AppCompatTextView mPrice;

    @BindView(R.id.readLike)
    AppCompatTextView mReadLike;

    @BindView(R.id.discoverItemLikePanel)
    FrameLayout mDiscoverItemLikePanel;

    public DiscoverEAgentProductTag(Context context, int layoutId, ViewGroup parent, int resId, View.OnClickListener listener) {
        super(context, layoutId, parent, resId, listener);
    }

    @Override
    public final void updateView(int position, Object i) {
        mEntryItem = null;
        if (i instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {

            // Same placeholder handling as the description setup in the city cell. Input that is
            // not a cell leaves mEntryItem null and everything else untouched.
            mIsPlaceHolder = (mEntryItem = (DiscoverLayoutCellRequest.DiscoverLayoutCell) i).isPlaceHolder();
            mDescription.setScaleY(SocialEventsBtn.placeholderScale(mIsPlaceHolder));
            mDescription.setText(!mIsPlaceHolder ? titleOf(mEntryItem) : null);
            mDescription.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.windowBackground, mIsPlaceHolder));

            showShimmer(mShimmerFrameLayout, mIsPlaceHolder);

            if (!mIsPlaceHolder) {

                // The like control is set up only when present. It is registered with the shared
                // collections instance for this cell, reduced to a like button with its page view
                // panel hidden, and shows the cell's current like state.
                if (mLikeStatus != null) {
                    SocialEventsCollections.getInstance().registerWatchView(mLikeStatus, mEntryItem);
                    mLikeStatus.hidePageViewPanel();
                    mLikeStatus.setLikeBtnOnly();
                    mLikeStatus.setLikeSelected(mEntryItem.isLike());
                }

                // Any step of the extras, product, price chain may be null. A missing link yields
                // null text, which clears mPrice.
                DiscoverSuggestionsResult.Extra extra = mEntryItem.extras();
                Rent.RentProduct product = extra == null ? null : extra.product();
                Rent.RentPrice price = product == null ? null : product.price();

                mPrice.setText(price == null ? null : price.description());
                // The count text is built by the cell itself, using this view's context.
                mReadLike.setText(mEntryItem.readLikeCount(getContext()));

                Photo c = mEntryItem.cover();
                if (c != null) {
                    c.setDataSource("3");
                    mCover.setImage(mLink = c.photoLink(true));
                } else {
                    mCover.setImage(mLink = null);
                }
            }
        }
    }

    @Override
    public final String titleOf(DiscoverLayoutCellRequest.DiscoverLayoutCell entryItem) {
        return entryItem == null ? null : entryItem.title();
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mEntryItem;
    }

    /**
     * Both ids route here, and the tapped view is passed unchanged to the parent handler.
     */
    @OnClick({R.id.discoverItemPoi, R.id.discoverItemLike})
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
