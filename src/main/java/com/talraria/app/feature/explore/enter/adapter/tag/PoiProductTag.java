/*
 * Card row for a product result. The constructor tags the card with this row and wires the click
 * listener; updateView fills the name, description, photo and a merchant logo from a Data item
 * that data() returns to the click handler. The logo link is reached through extras, then product,
 * then merchant, and any of them being null ends the chain.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.enter.adapter.OnPoiTagData;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.categories.itinerary.ItineraryMerchant;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;

public class PoiProductTag extends Tag implements OnPoiTagData {

    View.OnClickListener mOnClickListener;

    @BindView(R.id.card_view)
    View mItemView;

    @BindView(R.id.image)
    TalrariaImageView image;
    @BindView(R.id.text1)
    AppCompatTextView text1;
    @BindView(R.id.description)
    AppCompatTextView mDescription;
    @BindView(R.id.merchantLogo)
    TalrariaImageView merchantLogo;

    private Data mData;

    public PoiProductTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.pois_item_product, context, parent);
        // Lets the click handler reach this row and its bound Data from the card view.
        mItemView.setTag(this);
        mItemView.setOnClickListener(mOnClickListener = onClickListener);
        // The crop mode is set once here because every bind uses the same one.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public final Data data() {
        // Null until the first Data bind.
        return mData;
    }

    @Override
    public final void updateView(int index, Object o) {

        // Items that are not Data leave the previous content in place.
        if (o instanceof Data) {
            mData = (Data) o;
            final DiscoverSuggestionsResult.Extra extra = mData.extras();
            final String description = mData.description();

            mDescription.setText(description);
            // A null or empty description hides the line.
            mDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

            // Each step stays null if the one before it is null; for example, no extras leaves
            // product, merchant and the link all null, which hides the logo.
            Product product = null;
            if (null != extra) product = extra.product();

            ItineraryMerchant merchant = null;
            if (null != product) merchant = product.merchant();

            String logoPhotoUrl = null;
            // The logo link is read from merchantPhone as it stands.
            if (null != merchant) logoPhotoUrl = merchant.merchantPhone();

            merchantLogo.setVisibility(TextUtils.isEmpty(logoPhotoUrl) ? View.GONE : View.VISIBLE);
            // Called even when the logo is hidden, so the view always receives this row's link,
            // null included.
            merchantLogo.setImage(logoPhotoUrl);

            text1.setText(mData.name());

            final Photo photo = mData.photo();
            // A missing photo passes null to setImage.
            image.setImage(null == photo ? null : photo.photoLink());
        }
    }
}
