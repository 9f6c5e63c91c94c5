/*
 * Binds a read-only summary of a paid pick-up booking. It shows the product title, booking number,
 * payment and order status, option notes, merchant logo, price rows, pick-up options, and the
 * buyer's name, email and phone. Each value comes from whichever Goods interfaces the item
 * implements; a missing interface leaves that text null or that block empty. The two panels made
 * of rows are emptied before they are refilled. The pick-up option rows come from
 * CRPickUpPaymentSummaryTag.populatePickUpOptions, and that class's SummaryItem also carries the
 * buyer rows built here.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalPaymentSummaryTag;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.util.ArrayList;
import java.util.List;

public class CRPickUpPaidSummaryTag extends GoodsTag {

    @BindView(R.id.bookingNo)
    TextView mBookingNo;
    @BindView(R.id.bookingPaymentStatus)
    TextView mBookingPaymentStatus;
    @BindView(R.id.bookingProductDetail)
    TextView mBookingProductDetail;
    @BindView(R.id.bookingStatus)
    TextView mBookingStatus;
    @BindView(R.id.logo)
    TalrariaImageView mLogo;
    @BindView(R.id.optMultiNote)
    LinearLayout mOptMultiNote;
    @BindView(R.id.options)
    TextView mOptions;
    @BindView(R.id.optionsPanel)
    LinearLayout mOptionsPanel;
    @BindView(R.id.pickUpOptsPanel)
    LinearLayout mPickUpOptsPanel;
    @BindView(R.id.pricePanel)
    LinearLayout mRentTotalPrice;
    @BindView(R.id.userInfo)
    LinearLayout mUserInfoPanel;

    public CRPickUpPaidSummaryTag(int resId, Context context, View.OnClickListener clickListener, ViewGroup parent) {
        super(resId, context, clickListener, parent);
    }

    /**
     * The annotation ties these two ids to this method, which hands the taps unchanged to
     * GoodsTag's handler.
     */
    @OnClick({
            R.id.bookingProductDetail,
            R.id.bookingNo,})
    @Override
    public void click(View view) {
        super.click(view);
    }

    @Override
    public final void updateView(int position, Object item) {
        mBookingProductDetail.setText(item instanceof Goods.Info ? ((Goods.Info) item).title() : null);
        mBookingNo.setText(item instanceof Goods.Order ? String.valueOf(((Goods.Order) item).serialNo()) : null);
        mBookingPaymentStatus.setText(item instanceof Goods.Order ? ((Goods.Order) item).paymentStatusMsg(getContext()) : null);
        mBookingStatus.setText(item instanceof Goods.Order ? ((Goods.Order) item).orderStatusMsg(getContext()) : null);

        // Option notes use CarRentalPaymentSummaryTag's shared helper. Multi-notes go to the
        // inherited bindNotes, which gets null when the item has none.
        CarRentalPaymentSummaryTag.bindNote(mOptionsPanel, mOptions, item);
        bindNotes(mOptMultiNote, item instanceof Goods.MultiNotes ? ((Goods.MultiNotes) item).notes() : null);

        final Goods.Merchant merchant = item instanceof Goods.Order ? ((Goods.Order) item).merchant() : null;

        mLogo.setImage(merchant == null ? null : merchant.merchantPhone());
        // The logo is hidden whenever the item is not an Order or the order has no merchant.
        mLogo.setVisibility(merchant == null ? View.GONE : View.VISIBLE);

        final Goods.Price price = item instanceof Goods.Order ? ((Goods.Order) item).priceUnit() : null;

        // bindPrices gets null when the item is not an Order.
        bindPrices(mRentTotalPrice, price);

        {
            // placeItem may be null even when opts exist, and it is passed on as it is.
            CarRentalRequest.CarRentalPlaceItem placeItem = item instanceof Goods.PickUpElements ? ((Goods.PickUpElements) item).pickUpElements() : null;
            CarRentalPickUpOptions opts = item instanceof Goods.CarRentalPickUpOpts ? ((Goods.CarRentalPickUpOpts) item).carRentalPickUpOpts() : null;
            // The options panel is cleared first, so a later bind shows its own options' rows
            // instead of stacking them or keeping the first bind's.
            mPickUpOptsPanel.removeAllViews();
            if (opts != null) {
                CRPickUpPaymentSummaryTag.populatePickUpOptions(mPickUpOptsPanel, opts, placeItem);
            }
        }

        /*
         * User Info Panel
         * */

        {
            Context context = mUserInfoPanel.getContext();
            // The panel is emptied for the same reason as the options panel, so rows from an
            // earlier bind do not remain.
            mUserInfoPanel.removeAllViews();
            List<CRPickUpPaymentSummaryTag.SummaryItem> infoItems = new ArrayList<>();

            // Rows keep a fixed order of name, email, phone, and each appears only if the item
            // implements its interface. An icon of 0 means no drawable is set.
            if (item instanceof Goods.Name) {
                infoItems.add(new CRPickUpPaymentSummaryTag.SummaryItem(0, context.getString(R.string.prod_user_name), ((Goods.Name) item).name()));
            }
            if (item instanceof Goods.BuyerEmail) {
                infoItems.add(new CRPickUpPaymentSummaryTag.SummaryItem(0, context.getString(R.string.email), ((Goods.BuyerEmail) item).email()));
            }
            if (item instanceof Goods.BuyerPhone) {
                infoItems.add(new CRPickUpPaymentSummaryTag.SummaryItem(0, context.getString(R.string.prod_contact_no), ((Goods.BuyerPhone) item).phone()));
            }

            if (!infoItems.isEmpty()) {
                LayoutInflater inflater = LayoutInflater.from(context);
                for (int i = 0; i < infoItems.size(); i++) {
                    CRPickUpPaymentSummaryTag.SummaryItem infoItem = infoItems.get(i);
                    // The row is inflated with a null parent, so the pattern's root layout params
                    // are not applied against the panel, and addView uses the panel's default
                    // params.
                    View view = inflater.inflate(R.layout.adapter_item_car_rental_pickup_payment_summary_item_pattern, null);

                    TextView title = (TextView) view.findViewById(R.id.title);
                    // The null checks let a pattern layout without these ids still be added, just
                    // without that text.
                    if (title != null) {
                        title.setText(infoItem.title);
                    }

                    TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
                    // An empty subtitle leaves the pattern's own text and no icon, so the row
                    // still appears with only its title filled in.
                    if (subtitle != null && !TextUtils.isEmpty(infoItem.subtitle)) {
                        subtitle.setText(infoItem.subtitle);
                        subtitle.setCompoundDrawablesWithIntrinsicBounds(infoItem.icon, 0, 0, 0);
                    }

                    mUserInfoPanel.addView(view);
                }
            }
        }
    }
}
