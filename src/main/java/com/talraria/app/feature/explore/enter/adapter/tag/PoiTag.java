/*
 * Binds one place record (a Data object) into a card inflated from pois_item, showing the name, an
 * optional original-name row with a category icon, the address, a promotion line, a merchant logo
 * and a photo. The constructor uses image right after super returns, so the companion binding
 * class must have filled the annotated fields by then. updateView caches the record for data(). A
 * tap on the card tags the tapped view with this holder and then hands it to the listener given at
 * construction, so that listener can read the record.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.enter.adapter.OnPoiTagData;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.categories.itinerary.ItineraryMerchant;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;

@Deprecated
public class PoiTag extends Tag implements OnPoiTagData {

    @BindView(R.id.image)
    TalrariaImageView image;
    @BindView(R.id.merchantLogo)
    TalrariaImageView merchantLogo;
    @BindView(R.id.text)
    AppCompatTextView text;
    @BindView(R.id.text1)
    AppCompatTextView text1;
    @BindView(R.id.address)
    AppCompatTextView mAddress;
    @BindView(R.id.promotion)
    AppCompatTextView mPromotion;

    @BindColor(R.color.primary)
    int COLOR_PRIMARY;
    @BindDimen(R.dimen.t1)
    float T2;
    @BindString(R.string.format_near_by)
    String FORMAT_NEAR_BY;

    @BindView(R.id.card_view)
    CardView cardView;

    private Data mData;

    /**
     * Must be non-null, because click() calls it without a check.
     */
    View.OnClickListener mOnClickListener;

    public PoiTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.pois_item, context, viewGroup);
        mOnClickListener = onClickListener;
        // Tags the photo view with this holder, so code that holds only the image view can get
        // back to the tag.
        image.setTag(this);
    }

    @OnClick(R.id.card_view)
    public void click(View itemView) {
        // The tag is set at click time, so the listener always gets this holder through getTag()
        // and can call data() for the record currently shown.
        itemView.setTag(this);
        mOnClickListener.onClick(itemView);
    }

    @Override
    public final Data data() {
        // Null until updateView has received a Data object; after that, the last one bound.
        return mData;
    }

    @Override
    public final void updateView(int position, Object object) {
        // Any other object type is ignored, and the card keeps its previous content and record.
        if (object instanceof Data) {
            Data data = mData = (Data) object;
            String address = null;
            boolean isAddressBlank = true;
            int icon = 0;

            DiscoverSuggestionsResult.Extra extra = data.extras();

            TextView promotionMsg = SocialUtil.hasPrice(extra) ? SocialUtil.compoundPromotionMsg(getContext(), mPromotion, extra) : null;

            // The promotion row shows only when a price exists, the helper returns a view, and
            // mPromotion then holds non-empty text.
            boolean hasPromotionMsg = promotionMsg != null && !TextUtils.isEmpty(mPromotion.getText());
            mPromotion.setVisibility(hasPromotionMsg ? View.VISIBLE : View.GONE);
            // Address line count: 2 with a promotion and 1 without, plus 1 when the secondary name
            // row is hidden. For example, a promotion with no differing name and no icon gives 3
            // lines, while no promotion with a visible name row gives 1.
            int line = hasPromotionMsg ? 2 : 1;

            Product product = extra == null ? null : extra.product();
            ItineraryMerchant itineraryMerchant = product == null ? null : product.merchant();

            String merchantPhone = itineraryMerchant == null ? null : itineraryMerchant.merchantPhone();
            // The logo is hidden when the merchant value is null or empty, but setImage still
            // receives that value, including null.
            merchantLogo.setVisibility(TextUtils.isEmpty(merchantPhone) ? View.GONE : View.VISIBLE);
            merchantLogo.setImage(merchantPhone);

            text1.setText(mData.name());

            String name = mData.originalName();

            icon = POIInTripRequest.categoryIcon(mData.categories());

            // The secondary row shows when the original name differs or a category icon exists.
            // When the names match, its text is cleared, so an icon-only row shows just the
            // drawable; icon 0 removes the left drawable.
            boolean haveEngName = mData.isNotTheSameName() || icon != 0;
            text.setVisibility(haveEngName ? View.VISIBLE : View.GONE);
            text.setText(!mData.isNotTheSameName() ? null : name);
            text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

            line += !haveEngName ? 1 : 0;

            address = mData.address();

            if (!TextUtils.isEmpty(address)) {
                isAddressBlank = false;
                // Newlines are removed with nothing put in their place, so "1 Main St\nTown"
                // becomes "1 Main StTown". An approximate address is then wrapped in the near-by
                // format string.
                address = address.replaceAll("\n", "");

                if (mData.isAddressApprox()) {
                    address = String.format(FORMAT_NEAR_BY, address);
                }
            }

            mAddress.setVisibility(isAddressBlank ? View.GONE : View.VISIBLE);
            // Setting both lines and maxLines pins the address view to exactly that many lines.
            mAddress.setLines(line);
            mAddress.setMaxLines(line);
            mAddress.setText(address);

            Photo photo = mData.photo();
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The scale type is reset on every bind, and the photo link is null when the record
            // has no photo.
            image.setImage(photo != null ? photo.photoLink() : null);
        }
    }
}
