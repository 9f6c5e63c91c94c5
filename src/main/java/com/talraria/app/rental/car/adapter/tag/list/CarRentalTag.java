/*
 * Renders one car rental list row from a CarRental item: title, price, discount, seats, luggage,
 * merchant image, joined point-of-interest names, cover image and a like/view widget. Clicks on
 * the row, the like status view and the like item reach RentalTag.onClick through the ButterKnife
 * binding. Most fields are read from the product in the item's extras, and each shows null text
 * when any link in that chain is missing.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.rental.RentalTag;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.Rent;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

import java.util.List;

public class CarRentalTag extends RentalTag {

    @BindView(R.id.journalLikeStatus)                   SocialEventsBtn                     mJournalLikeBtn;

    @BindView(R.id.title)                               TextView                            mTitle;
    @BindView(R.id.discount)                            TextView                            mDiscount;
    @BindView(R.id.price)                               TextView                            mPrice;
    @BindView(R.id.seat)                                TextView                            mSeat;
    @BindView(R.id.poi)                                 TextView                            mPoi;
    @BindView(R.id.image)                               TalrariaImageView                   mImage;

    @BindView(R.id.logo)                                TalrariaImageView                   mLogo;
    @BindView(R.id.luggage)                             TextView                            mLuggage;
    @BindView(R.id.viewAndReadCount)                    TextView                            mViewAndReadCount;

    /**
     * Item from the last updateView call; null when that item was not a CarRental.
     */
    private CarRental mData;

    @BindString(R.string.price_from)                    String                          FORMAT_PRICE;
    @BindString(R.string.format_day)                    String                          FORMAT_DAY;
    @BindString(R.string.__off)                         String                          _OFF;

    public CarRentalTag(int resId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(resId, context, onClickListener, parent);
    }

    public final CarRental getData() {
        return mData;
    }

    /**
     * The three bound ids all go to the base class handler, which tells them apart by the view
     * passed in.
     */
    @OnClick({R.id.carRentalItem, R.id.journalLikeStatus, R.id.discoverItemLike})
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public final void updateView(int position, Object itemData) {
        // A non-CarRental item clears mData and returns, so the row's views keep whatever the
        // previous item set.
        mData = itemData instanceof CarRental ? (CarRental) itemData : null;
        if (mData == null) {
            return;
        }

        mTitle.setText(mData.title());

        final DiscoverSuggestionsResult.Extra extra = mData.extras();

        final Product p = extra == null ? null : extra.product();

        // Checked once here so that every field read below can fall back to null when there is no
        // product.
        final boolean isNull = p == null;

        Rent.RentPrice price = isNull ? null : p.price();

        mPrice.setText(price == null ? null : price.description());

        RentalTag.setDiscountText(mDiscount, p);

        Rent.RentItems rent = isNull ? null : p.carRental();

        mSeat.setText(rent == null ? null : rent.seatText(getContext()));

        mLuggage.setText(rent == null ? null : rent.luggageText(getContext()));

        Goods.Merchant merchant = isNull ? null : p.merchant();

        String logo = merchant == null ? null : merchant.merchantPhone();

        mLogo.setImage(logo);

        List<CarRental.ProductCarRentalPoi> pois = isNull ? null : p.pois();

        String poi = null;

        // Names are joined with ", ", so two POIs named A and B give "A, B". An empty list gives
        // an empty string, which, like a null list, hides the view.
        if (pois != null) {
            final int SIZE = pois.size();

            String[] strings = new String[SIZE];

            for (int i = 0; i < SIZE; i++) {
                strings[i] = pois.get(i).name();
            }

            poi = TextUtils.join(", ", strings);
        }

        mPoi.setText(poi);

        mPoi.setVisibility(TextUtils.isEmpty(poi) ?  View.GONE : View.VISIBLE);

        // Affiliate products hide the like button and show the view/read count instead; a missing
        // product counts as not affiliate.
        final boolean AFFILIATE = p != null && p.isAffiliate();

        // Registers the button for this item with the shared SocialEventsCollections before its
        // like state is set.
        SocialEventsCollections.getInstance().registerWatchView(mJournalLikeBtn, mData);
        mJournalLikeBtn.setPlaceHolder(false);
        mJournalLikeBtn.setPublicStatus(Integer.parseInt("2"));
        mJournalLikeBtn.setLikeSelected(mData.isLike());
        mJournalLikeBtn.setLikeCount(mData.likeCounts());
        mJournalLikeBtn.setRecentLikes(mData.recentLikes());
        mJournalLikeBtn.setPageViewCount(mData.pageView());
        mJournalLikeBtn.setVisibility(AFFILIATE ? View.GONE : View.VISIBLE);

        mViewAndReadCount.setVisibility(AFFILIATE ?  View.VISIBLE : View.GONE);
        mViewAndReadCount.setText(mData.readLikeCount(getContext()));

        final Photo cover = mData.cover();

        // Without a cover, the image is given the string form of the ic_shock drawable id.
        mImage.setImage(cover == null ? String.valueOf(R.drawable.ic_shock) : cover.photoLink());
    }
}
