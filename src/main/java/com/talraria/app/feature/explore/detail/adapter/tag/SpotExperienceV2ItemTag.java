/*
 * Renders one experience row with a cover, a brand image, a title and a price line, and forwards
 * clicks to a listener supplied by the owner. updateView keeps the DiscoverLayoutCell, or null for
 * any other object. It then walks from the cell's extras to its product and on to the product's
 * agency to pick the price and the brand image, and the agency wins over the product for both. The
 * price line may start with a flash icon and an instant confirmation label built as spans. click
 * tags the view with this instance before calling the listener, so the listener can reach the cell
 * through getEntryItem.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverCellListener;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.Rent;
import com.talraria.app.shop.categories.itinerary.ItineraryMerchant;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

public class SpotExperienceV2ItemTag extends Tag implements DiscoverCellListener{

    /**
     * Called from click with no null check, so the owner must pass a non-null listener.
     */
    private final View.OnClickListener mOnClickListener;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.brand)
    TalrariaImageView mBrand;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.price)
    TextView mPrice;

    /**
     * Cell from the last updateView, or null if the last object was not a cell. getEntryItem
     * returns it.
     */
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;

    public SpotExperienceV2ItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.pois_item_spot_detail_list_experience_v2, context, parent);
        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
            mData = ((DiscoverLayoutCellRequest.DiscoverLayoutCell) object);
        } else {
            mData = null;
        }

        // With no cell, every view keeps whatever the previous binding set.
        if (mData != null) {
            mTitle.setText(mData.title());

            DiscoverSuggestionsResult.Extra extra = mData.extras();
            // Each step from cell to extras to product may be null. A null at any step leaves
            // rentPrice and hotelAgent null.
            Product product = extra == null ? null : extra.product();

            boolean isProductNonNull = product != null;
            Rent.RentPrice rentPrice =
                    isProductNonNull ? product.price() : null;

            CarRental.HotelAgent hotelAgent =
                    isProductNonNull ? product.agency() : null;
            boolean isNonNull = hotelAgent != null;

            // An agency price takes precedence over the product price
            if (isNonNull) {
                // A null agency price still replaces the product price, because only the agency
                // itself is checked. An agency with no price therefore shows no price text.
                rentPrice = hotelAgent.price();
            }
            TextView priceView = mPrice;
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // Instant confirmation puts a prefix before the price: an optional icon span, then the
            // label in a color span.
            if (isProductNonNull && product.isInstantConfirm()) {
                Context context = getContext();
                Drawable flash = ContextCompat.getDrawable(context, R.drawable.ic_flash_gray);
                if (flash != null) {
                    // A single space is the placeholder that the ImageSpan draws over. On an empty
                    // builder the span covers the range 0 to 1.
                    int imgStart = sb.length();
                    sb.append(" ");
                    int imgEnd = sb.length();

                    // ImageSpan sizes itself from the drawable's bounds, so they are set to the
                    // drawable's minimum size.
                    flash.setBounds(0, 0, flash.getMinimumWidth(), flash.getMinimumHeight());
                    ImageSpan imageSpan = new ImageSpan(flash, ImageSpan.ALIGN_BOTTOM);

                    sb.setSpan(imageSpan, imgStart, imgEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The label is appended even when the drawable is missing, and its color span
                // covers only the range from iStart to iEnd.
                String instantPlaceholder = context.getString(R.string._instant_confirmation);
                int iStart = sb.length();
                sb.append(instantPlaceholder);
                int iEnd = sb.length();

                int colorMain = ContextCompat.getColor(context, R.color.c666666);
                sb.setSpan(
                        new ForegroundColorSpan(colorMain),
                        iStart,
                        iEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );

                // Separates the prefix from the price text that follows it.
                sb.append(" ");
            }
            // No price yields an empty string. With instant confirmation the line then shows only
            // the prefix; without it the line is blank.
            String priceText = rentPrice == null ? "" : rentPrice.description();
            priceView.setText(sb.append(priceText));

            Photo coverPhoto = mData.cover();
            // A null cover yields a null link.
            String photoLink = coverPhoto == null ? null : coverPhoto.photoLink(true);
            mCover.setImage(photoLink);

            String brand;

            // The product's merchant must be an ItineraryMerchant for this cast to succeed. Its
            // merchantPhone value is used as the brand image source.
            ItineraryMerchant itineraryMerchant =
                    product == null ? null : (ItineraryMerchant) product.merchant();
            brand = itineraryMerchant == null ? null : itineraryMerchant.merchantPhone();
            // When an agency exists, its icon replaces the merchant value, following the same rule
            // as the price.
            if (isNonNull) {
                brand = hotelAgent.icon();
            }
            mBrand.setImage(brand);
        }
    }

    /**
     * Invoked through the binding's debouncing listener. The tag is set on the view before
     * delegation, so the listener can find this row.
     */
    @OnClick(R.id.experienceV2)
    public void click(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    /**
     * Null when the last object bound was not a cell.
     */
    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mData;
    }
}
