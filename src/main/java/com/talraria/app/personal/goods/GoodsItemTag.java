/*
 * Row for one item in the goods list: it shows a DiscoverLayoutCell's title, rent price,
 * description, cover image and like state. updateView gets the cell, keeps it in mJournalCell, and
 * fills the views. The JournalElement methods read that field back through getSocialEvent. Clicks
 * on the whole row go straight to the shared listener. Clicks on the three inner views are tagged
 * with this holder before they are forwarded.
 */
package com.talraria.app.personal.goods;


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
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.personal.JournalElement;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

public class GoodsItemTag extends Tag implements JournalElement {

    /**
     * DAY and DAYS are filled from string resources by the generated binding.
     */
    @BindString(R.string.format_day)
    String DAY;

    @BindString(R.string.format_days)
    String DAYS;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.price)
    TextView mPrice;

    @BindView(R.id.image)
    TalrariaImageView mImg;

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.journalLikeStatus)
    protected SocialEventsBtn mJournalLikeBtn;

    /**
     * Shows the 1-based position; the constructor hides it, but updateView still writes it.
     */
    @BindView(R.id.debugIndex)
    TextView mDebugIndex;

    private View.OnClickListener mOnClickListener;
    /**
     * The cell last shown. It is null when the last bound result was not a DiscoverLayoutCell.
     */
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mJournalCell;

    public GoodsItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_goods_list_item, context, parent);
        this.mOnClickListener = onClickListener;
        // Taps on the whole row reach the listener without going through onClick, so the view's
        // tag is not set to this holder.
        itemView.setOnClickListener(mOnClickListener);
        mDebugIndex.setVisibility(View.GONE);
    }

    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getJournalCell() {
        return mJournalCell;
    }

    /**
     * Both like methods delegate to JournalElement's default implementation, which works on the
     * cell returned by getSocialEvent.
     */
    @Override
    public final void toggleLike(OffLineActivity activity) {
        JournalElement.super.toggleLike(activity);
    }

    @Override
    public final void showLikeStatus(OffLineActivity activity) {
        JournalElement.super.showLikeStatus(activity);
    }


    @Override
    public final void updateView(int position, Object result) {
        // Cleared first so that a recycled holder bound with a non-cell result does not keep the
        // previous row's cell.
        mJournalCell = null;
        if (result instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {

            mJournalCell = (DiscoverLayoutCellRequest.DiscoverLayoutCell) result;

            mTitle.setText(mJournalCell.title());

            DiscoverSuggestionsResult.Extra extra = mJournalCell.extras();
            // Each step falls back to null, so the price text gets null when the extras, the
            // product or its rent price is missing.
            Product product = extra == null ? null : extra.product();
            ProductRentPrice rentPrice = product == null ? null : product.price();
            String price = rentPrice == null ? null : rentPrice.formatPrice();

            mPrice.setText(price);

            String description = mJournalCell.description();

            mDescription.setText(description);

            if (mImg != null) {
                // Sets a 64 dp resize before the cover link is loaded.
                mImg.setResizeDp(64);
                Photo photo = mJournalCell.cover();
                String link = photo == null ? null : photo.photoLink(true);
                if (link != null)
                    mImg.loadImage(link);
            }

            // Registers the like button with the shared SocialEventsCollections instance as a
            // watcher of this cell.
            SocialEventsCollections.getInstance().registerWatchView(mJournalLikeBtn, mJournalCell);

            SocialEvent likeJournal = mJournalCell;
            if (likeJournal != null && likeJournal.equals(mJournalCell)) {
                // Copies the cell's public status, liked flag, like count and recent likes onto
                // the like button.
                mJournalLikeBtn.setPublicStatus(likeJournal.publicStatus());
                mJournalLikeBtn.setLiked(likeJournal.isLike());
                mJournalLikeBtn.setLikeCount(likeJournal.likeCounts());
                mJournalLikeBtn.setRecentLikes(likeJournal.recentLikes());
            }

            SocialEvent journal = mJournalCell;
            if (journal != null && journal.equals(mJournalCell)) {
                mJournalLikeBtn.setPageViewCount(journal.pageView());
            }

            // Position 0 shows "1", position 4 shows "5".
            mDebugIndex.setText(String.valueOf(position + 1));
        }
    }

    @Override
    public final boolean removeFromAdapter() {
        // Returning false keeps this row in the adapter.
        return false;
    }

    @Override
    public final SocialEvent getSocialEvent() {
        return mJournalCell;
    }

    /**
     * Item taps, like taps and like-status taps all go through this one handler; the listener
     * tells them apart by v.getId().
     */
    @OnClick({R.id.personalGoods, R.id.discoverItemLike, R.id.journalLikeStatus})
    public void onClick(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }
}
