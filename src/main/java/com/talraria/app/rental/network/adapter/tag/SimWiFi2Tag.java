/*
 * Fills the type-2 item layout, which the list adapter uses for every data row, from one
 * SimWiFiRequest.SimWiFiElement. It shows the title, price text, discount and cover image, plus a
 * like-only button and a separate like-count label. SimWiFi2Tag_ViewBinding fills the fields and
 * sends clicks on three ids to onClick, which defers to RentalTag. The element last bound is kept
 * for getSimWiFiElement.
 */
package com.talraria.app.rental.network.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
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
import com.talraria.app.shop.Product;
import com.talraria.app.shop.Rent;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

public class SimWiFi2Tag extends RentalTag {

    /**
     * String and color resources are set by SimWiFi2Tag_ViewBinding from the row's context.
     */
    @BindString(R.string.format_day) String FORMAT_DAY;
    @BindString(R.string.__off) String _OFF;
    @BindColor(R.color.c666666) int COLOR_C666666;
    @BindString(R.string.price_from) String FORMAT_PRICE;
    @BindView(R.id.discount) TextView mDiscount;
    @BindView(R.id.logo) TalrariaImageView mLogo;
    @BindView(R.id.price) TextView mPrice;
    @BindView(R.id.image) TalrariaImageView mImage;
    /**
     * Visible only when the element's like-count text is non-empty.
     */
    @BindView(R.id.socialCount) TextView mSocialCount;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.journalLikeStatus) SocialEventsBtn mLikeBtn;
    /**
     * Declared as plain View; only its background is set.
     */
    @BindView(R.id.titlePanel) View mTitlePanel;

    /**
     * Element from the last updateView call, or null if that value was not an element.
     */
    private SimWiFiRequest.SimWiFiElement mData;

    public SimWiFi2Tag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_sim_wifi_item_type_2, context, listener, parent);
        // Relies on mTitlePanel being bound once the superclass constructor returns.
        mTitlePanel.setBackground(UiUtils.getAppCompatDrawable(context, R.drawable.ic_mask_city_guide_list));
    }

    @Override
    public final SimWiFiRequest.SimWiFiElement getSimWiFiElement() {
        return mData;
    }

    @Override
    @OnClick({R.id.simWiFiItem, R.id.journalLikeStatus, R.id.discoverItemLike})
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
        // A non-element value, such as the null sent for placeholder rows, clears mData and
        // returns. The views keep their previous content.
        mData = object instanceof SimWiFiRequest.SimWiFiElement ? (SimWiFiRequest.SimWiFiElement) object : null;

        if (null == mData) {
            return;
        }

        mTitle.setText(mData.title());

        // Any missing link in extras, product, price leaves the price text null.
        DiscoverSuggestionsResult.Extra extra = mData.extras();
        Product product = extra == null ? null : extra.product();

        Rent.RentPrice price = null == product ? null : product.price();

        mPrice.setText(
                null == price ? null : price.description());

        RentalTag.setDiscountText(mDiscount, product);

        // Hooks the like button to this element through the shared SocialEventsCollections
        // instance.
        SocialEventsCollections.getInstance().registerWatchView(mLikeBtn, mData);

        mLikeBtn.setPlaceHolder(false);
        // Unlike type 1, the button shows only the like control and its selected state; the count
        // goes to mSocialCount instead.
        mLikeBtn.hidePageViewPanel();
        mLikeBtn.setLikeBtnOnly();
        mLikeBtn.setLikeSelected(mData.isLike());

        Photo photo = mData.cover();

        // With no cover, the drawable's resource id goes in as its decimal string.
        mImage.setImage(
                null != photo ? photo.photoLink() : String.valueOf(R.drawable.ic_shock));

        // The text is built with this holder's context. TextUtils.isEmpty treats null as empty, so
        // both null and empty text hide the label.
        String count = mData.readLikeCount(getContext());

        mSocialCount.setText(count);
        mSocialCount.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
    }
}
