/*
 * Fills the type-1 item layout from one SimWiFiRequest.SimWiFiElement: title, price text,
 * discount, merchant logo, cover image and the like button's full set of social counts.
 * SimWiFi1Tag_ViewBinding fills the annotated fields and sends clicks on three ids to onClick,
 * which defers to RentalTag. updateView keeps the element so that getSimWiFiElement returns the
 * one last bound to this holder.
 */
package com.talraria.app.rental.network.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.UiUtils;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.rental.RentalTag;
import com.talraria.app.rental.network.request.SimWiFiRequest;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.Rent;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

@Deprecated
public class SimWiFi1Tag extends RentalTag {

    /**
     * String and color resources are set by SimWiFi1Tag_ViewBinding from the row's context.
     */
    @BindString(R.string.format_day) String FORMAT_DAY;
    @BindString(R.string.__off) String _OFF;
    @BindColor(R.color.c666666) int COLOR_C666666;
    @BindString(R.string.price_from) String FORMAT_PRICE;
    @BindView(R.id.discount) TextView mDiscount;
    @BindView(R.id.logo) TalrariaImageView mLogo;
    @BindView(R.id.price) TextView mPrice;
    @BindView(R.id.image) TalrariaImageView mImage;
    @BindView(R.id.titlePanel) ViewGroup mTitlePanel;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.journalLikeStatus)
    SocialEventsBtn mLikeBtn;

    /**
     * Element from the last updateView call, or null if that value was not an element.
     */
    private SimWiFiRequest.SimWiFiElement mData;

    public SimWiFi1Tag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_sim_wifi_item_type_1, context, listener, parent);
        // Relies on the views being bound once the superclass constructor returns, because
        // mTitlePanel is used straight away.
        mTitlePanel.setBackground(UiUtils.getAppCompatDrawable(context, R.drawable.ic_hotel_list_mask));
    }

    @Override
    public final SimWiFiRequest.SimWiFiElement getSimWiFiElement() {
        return mData;
    }

    /**
     * These three ids match the click listeners attached in SimWiFi1Tag_ViewBinding.
     */
    @Override
    @OnClick({R.id.simWiFiItem, R.id.journalLikeStatus, R.id.discoverItemLike})
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
        // Anything that is not an element, including the null sent for placeholder rows, clears
        // mData and returns. The views keep whatever they showed before.
        mData = object instanceof SimWiFiRequest.SimWiFiElement ? (SimWiFiRequest.SimWiFiElement) object : null;

        if (null == mData) {
            return;
        }

        mTitle.setText(mData.title());

        // Any missing link in extras, product, price leaves the price text null. Without a
        // product, the logo also gets null.
        DiscoverSuggestionsResult.Extra extra = mData.extras();
        Product product = extra == null ? null : extra.product();
        boolean missing = null == product;

        Rent.RentPrice price = missing ? null : product.price();

        mPrice.setText(
                null == price ? null : price.description());

        RentalTag.setDiscountText(mDiscount, product);

        Goods.Merchant merchant = missing ? null : product.merchant();

        // The logo image comes from the merchant's merchantPhone value.
        mLogo.setImage(
                null != merchant ? merchant.merchantPhone() : null);

        // Hooks the like button to this element through the shared SocialEventsCollections
        // instance, then fills it from the element's own values.
        SocialEventsCollections.getInstance().registerWatchView(mLikeBtn, mData);

        mLikeBtn.setPlaceHolder(false);
        mLikeBtn.setPublicStatus(mData.publicStatus());
        mLikeBtn.setLikeSelected(mData.isLike());
        mLikeBtn.setLikeCount(mData.likeCounts());
        mLikeBtn.setRecentLikes(mData.recentLikes());
        mLikeBtn.setPageViewCount(mData.pageView());

        Photo photo = mData.cover();

        // With no cover, the drawable's resource id goes in as its decimal string instead of a
        // link.
        mImage.setImage(
                null != photo ? photo.photoLink() : String.valueOf(R.drawable.ic_shock));
    }
}
