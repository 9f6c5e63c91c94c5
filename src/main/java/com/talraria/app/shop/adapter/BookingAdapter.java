/*
 * RecyclerView adapter for the booking screens. The list of integers passed in serves as both the
 * row list and the view-type list: each entry is one row's view type, so a number can repeat to
 * build a longer form. onCreateViewHolder maps each type to a Tag holder built with the shared
 * context and click listener, and hands unlisted types to a BookingErrorAdapter. onBindViewHolder
 * gives holders their view type or modified listener where they accept one, then calls updateView
 * with the entry at the same position in an optional data list. Values from setData and
 * setModifiedCallback only reach holders bound after the call.
 */
package com.talraria.app.shop.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverItineraryGroupItemTag;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalLesseeTag;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalPaidSummaryTag;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalPayerTitleTag;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalPaymentSummaryTag;
import com.talraria.app.rental.car.adapter.tag.booking.pickup.CRPickUpPaidSummaryTag;
import com.talraria.app.rental.car.adapter.tag.booking.pickup.CRPickUpPaymentSummaryTag;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsAddedToTripTag;
import com.talraria.app.shop.tag.GoodsAdmissionTag;
import com.talraria.app.shop.tag.GoodsAmountsTag;
import com.talraria.app.shop.tag.GoodsBirthdayTag;
import com.talraria.app.shop.tag.GoodsCancelRulesTag;
import com.talraria.app.shop.tag.GoodsCautionsTag;
import com.talraria.app.shop.tag.GoodsContractConfirmTag;
import com.talraria.app.shop.tag.GoodsCrumbsTitleTag;
import com.talraria.app.shop.tag.GoodsCustomersServiceTag;
import com.talraria.app.shop.tag.GoodsDateTag;
import com.talraria.app.shop.tag.GoodsDayCountTag;
import com.talraria.app.shop.tag.GoodsDeliveryTag;
import com.talraria.app.shop.tag.GoodsEmailTag;
import com.talraria.app.shop.tag.GoodsErrorMsgTag;
import com.talraria.app.shop.tag.GoodsForeignerTag;
import com.talraria.app.shop.tag.GoodsForeignerTextTag;
import com.talraria.app.shop.tag.GoodsGenderTag;
import com.talraria.app.shop.tag.GoodsGiveNameTag;
import com.talraria.app.shop.tag.GoodsIDNumberTag;
import com.talraria.app.shop.tag.GoodsInsuredHintTag;
import com.talraria.app.shop.tag.GoodsLabelBold16Tag;
import com.talraria.app.shop.tag.GoodsMarketingTmnewaBannerTag;
import com.talraria.app.shop.tag.GoodsMarketingTmnewaTag;
import com.talraria.app.shop.tag.GoodsNameTag;
import com.talraria.app.shop.tag.GoodsNationalityTag;
import com.talraria.app.shop.tag.GoodsNoteTag;
import com.talraria.app.shop.tag.GoodsOptionalTag;
import com.talraria.app.shop.tag.GoodsOrderConfirmHeaderTag;
import com.talraria.app.shop.tag.GoodsPaidSummaryTag;
import com.talraria.app.shop.tag.GoodsPartnerReadTag;
import com.talraria.app.shop.tag.GoodsPartnerWriteTag;
import com.talraria.app.shop.tag.GoodsPassportNumberTag;
import com.talraria.app.shop.tag.GoodsPayWayTag;
import com.talraria.app.shop.tag.GoodsPayerTitleTag;
import com.talraria.app.shop.tag.GoodsPaymentSummaryTag;
import com.talraria.app.shop.tag.GoodsPhoneTag;
import com.talraria.app.shop.tag.GoodsRedeemTag;
import com.talraria.app.shop.tag.GoodsReviewLabelTag;
import com.talraria.app.shop.tag.GoodsReviewLabelWithEditTag;
import com.talraria.app.shop.tag.GoodsSessionTag;
import com.talraria.app.shop.tag.GoodsSurnameTag;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.shop.tag.GoodsTitleTag;
import com.talraria.app.shop.tag.GoodsVatNumberTag;
import com.talraria.app.shop.tag.GoodsVouchersTag;
import com.talraria.app.shop.tag.card.GoodsPayWayCreditCardInputTag;
import com.talraria.app.shop.tag.card.GoodsPayWayLegacyCreditCardTag;
import com.talraria.app.shop.tag.card.GoodsPayWayNewCreditCardTag;
import com.talraria.app.shop.tag.card.GoodsPayWayWarningTag;
import com.talraria.app.shop.tag.faq.GoodsFaqMainTag;

import java.util.ArrayList;
import java.util.List;

public class BookingAdapter extends RecyclerView.Adapter {

    /**
     * Context passed to each holder created here and to the error adapter.
     */
    private Context mContext;
    /**
     * Passed to the error adapter and to each holder except GoodsFaqMainTag, which is built
     * without it. It is set only in the constructor.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Per-row payloads indexed by the same positions as mGoods. While it is null, every row is
     * bound with a null payload. Once set, it needs at least as many entries as mGoods, or binding
     * a later row throws IndexOutOfBoundsException.
     */
    private List mData;
    /**
     * Row view types in display order; its size is the item count. It is never null after
     * construction, because a null argument becomes an empty list and the adapter then shows no
     * rows. The caller's list is kept by reference, so changing that list changes the rows this
     * adapter reports.
     */
    private List<Integer> mGoods;
    /**
     * Handed to every GoodsTag holder on bind. It may be null, and then null is handed on.
     */
    private Goods.ItemModifiedListener mModifiedCallback;

    /**
     * Creates holders for view types that onCreateViewHolder does not list. It is built once and
     * reused for every such type.
     */
    private final BookingErrorAdapter mBookingErrorAdapter;

    public BookingAdapter(Context context, List<Integer> goodsList, View.OnClickListener onClickListener) {
        mContext = context;
        mGoods = goodsList == null ? new ArrayList<>() : goodsList;
        mOnClickListener = onClickListener;

        // Must come after the field assignments above, because it reads mContext and
        // mOnClickListener.
        mBookingErrorAdapter = new BookingErrorAdapter(mContext, mOnClickListener);
    }

    public final Context getContext() {
        return mContext;
    }

    public final Goods.ItemModifiedListener getModifiedCallback() {
        return mModifiedCallback;
    }

    public final View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    @Override
    public final int getItemCount() {
        return mGoods.size();
    }

    /**
     * The stored integer itself is the view type. For example, a list of 0, 1, 2 gives a
     * GoodsTitleTag row, a GoodsDateTag row and a GoodsSessionTag row.
     */
    @Override
    public final int getItemViewType(int position) {
        return mGoods.get(position);
    }

    /**
     * Replaces the payload list without notifying RecyclerView, so rows already on screen keep
     * their old content until they are rebound.
     */
    public final void setData(List data) {
        mData = data;
    }

    /**
     * Holders already bound keep the previous listener until their next bind.
     */
    public final void setModifiedCallback(Goods.ItemModifiedListener modifiedCallback) {
        mModifiedCallback = modifiedCallback;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder is declared to return Tag, including for types handed to the error
        // adapter, so every holder this adapter creates passes this cast. The set-up calls below
        // run before updateView, so a holder already has its view type and listener when it
        // updates.
        Tag t = (Tag) holder;
        // The returned GoodsErrorMsgTag is not used here.
        if (t instanceof BookingAdapter.GoodsErrorType) {
            ((BookingAdapter.GoodsErrorType) t).bindErrorMsg(getItemViewType(position));
        }
        // GoodsNoteTag serves both types 30 and 50, so it is told which one this row has.
        if (t instanceof GoodsNoteTag) {
            ((GoodsNoteTag) t).setBookingType(getItemViewType(position));
        }

        // Set on every bind because holders are recycled and the listener may have changed since
        // the holder was created.
        if(t instanceof GoodsTag) {
            ((GoodsTag) t).setModifiedListener(mModifiedCallback);
        }
        List data = mData;
        // Each row gets its position and the payload at that index in mData, or null when no data
        // was set.
        t.updateView(position, data == null ? null : data.get(position));
    }

    @Override
    public Tag onCreateViewHolder(ViewGroup parent, int viewType) {

        Tag goodsTag;
        // View types without a tag of their own fall through to the error adapter.
        switch (viewType) {
            // Cases are not in numeric order. Each view type may appear in only one case label,
            // which the compiler enforces, so adding a type means picking an unused number.
            case 9:
                goodsTag = new GoodsCrumbsTitleTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 0:
                goodsTag = new GoodsTitleTag(R.layout.adapter_item_goods_title, mContext, mOnClickListener, parent);
                return goodsTag;

            // Negative view types are accepted; -1 selects the added-to-trip row.
            case -1:
                goodsTag = new GoodsAddedToTripTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 1:
                goodsTag = new GoodsDateTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 2:
                goodsTag = new GoodsSessionTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 49:
                goodsTag = new GoodsDayCountTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 3:
                goodsTag = new GoodsAmountsTag(mContext, parent, mOnClickListener);
                return goodsTag;

            // Types 22 and 57 share the editable partner holder, and 23 and 58 share the read-only
            // one below. The constructor is not given the view type, so the holder is the same for
            // both numbers of a pair.
            case 22:
            case 57:
                goodsTag = new GoodsPartnerWriteTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 23:
            case 58:
                goodsTag = new GoodsPartnerReadTag(R.layout.adapter_item_goods_buyer_detail_read, mContext, mOnClickListener, parent);
                return goodsTag;

            case 10:
                goodsTag = new GoodsNameTag(R.layout.adapter_item_goods_name, mContext, mOnClickListener, parent);
                return goodsTag;

            case 11:
                goodsTag = new GoodsPhoneTag(R.layout.adapter_item_goods_phone, mContext, mOnClickListener, parent);
                return goodsTag;

            case 12:
                goodsTag = new GoodsEmailTag(R.layout.adapter_item_goods_email, mContext, mOnClickListener, parent);
                return goodsTag;

            case 13:
                goodsTag = new GoodsGenderTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 16:
                goodsTag = new GoodsBirthdayTag(R.layout.adapter_item_goods_birthday, mContext, mOnClickListener, parent);
                return goodsTag;

            case 17:
                goodsTag = new GoodsPassportNumberTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 33:
                goodsTag = new GoodsVatNumberTag(R.layout.adapter_item_car_rental_vat_number, mContext, mOnClickListener, parent);
                return goodsTag;

            // Both note types share one holder class, and onBindViewHolder later tells it which
            // type it shows through setBookingType.
            case 30:
            case 50:
                goodsTag = new GoodsNoteTag(R.layout.adapter_item_goods_note, mContext, mOnClickListener, parent);
                return goodsTag;

            case 59:
                goodsTag = new GoodsRedeemTag(R.layout.adapter_item_goods_redeem, mContext, mOnClickListener, parent);
                return goodsTag;

            case 31:
                goodsTag = new GoodsVouchersTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 6:
                goodsTag = new GoodsCancelRulesTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 7:
                goodsTag = new GoodsCustomersServiceTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 14:
                goodsTag = new GoodsPayWayTag(R.layout.adapter_item_goods_pay_way, mContext, mOnClickListener, parent);
                return goodsTag;

            case 15:
                goodsTag = new GoodsPaymentSummaryTag(R.layout.adapter_item_goods_payment_summary, mContext, mOnClickListener, parent);
                return goodsTag;

            case 26:
                goodsTag = new GoodsPayWayNewCreditCardTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 27:
                goodsTag = new GoodsPayWayLegacyCreditCardTag(R.layout.adapter_item_goods_pay_way_legacy_creadit_card, mContext, mOnClickListener, parent);
                return goodsTag;

            case 25:
                goodsTag = new GoodsPayWayCreditCardInputTag(R.layout.adapter_item_goods_pay_way_credit_card_input, mContext, mOnClickListener, parent);
                return goodsTag;

            case 44:
                goodsTag = new GoodsPayWayWarningTag(R.layout.adapter_item_goods_pay_way_waring, mContext, mOnClickListener, parent);
                return goodsTag;

            case 19:
                goodsTag = new GoodsPayerTitleTag(R.layout.adapter_item_goods_payer_title, mContext, mOnClickListener, parent);
                return goodsTag;

            case 21:
                goodsTag = new GoodsReviewLabelTag(R.layout.adapter_item_goods_review_label, mContext, mOnClickListener, parent);
                return goodsTag;

            case 47:
                goodsTag = new GoodsReviewLabelWithEditTag(R.layout.adapter_item_goods_review_label_with_edit, mContext, mOnClickListener, parent);
                return goodsTag;

            case 20:
                goodsTag = new GoodsPaidSummaryTag(R.layout.adapter_item_goods_paid_summary, mContext, mOnClickListener, parent);
                return goodsTag;

            case 32:
                goodsTag = new GoodsAdmissionTag(R.layout.adapter_item_goods_admssion, mContext, mOnClickListener, parent);
                return goodsTag;

            case 4:
                goodsTag = new GoodsOptionalTag(R.layout.adapter_item_goods_optional, mContext, mOnClickListener, parent);
                return goodsTag;

            // View types need not be contiguous; 1000 selects the delivery row.
            case 1000:
                goodsTag = new GoodsDeliveryTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 8:
                goodsTag = new GoodsContractConfirmTag(R.layout.adapter_item_goods_contract_confirm, mContext, mOnClickListener, parent);
                return goodsTag;

            // The only holder built without the click listener.
            case 63:
                goodsTag = new GoodsFaqMainTag(mContext, parent);
                return goodsTag;

            // Car rental rows reuse this adapter. Types 42, 43, 45, 46, 75 and 76 map to car
            // rental holders, while 44 in between is a credit-card warning row.
            case 42:
                goodsTag = new CarRentalPayerTitleTag(R.layout.adapter_item_car_rental_payer_title, mContext, mOnClickListener, parent);
                return goodsTag;

            case 45:
                goodsTag = new CarRentalLesseeTag(R.layout.adapter_item_car_rental_lessee, mContext, mOnClickListener, parent);
                return goodsTag;

            case 43:
                goodsTag = new CarRentalPaymentSummaryTag(R.layout.adapter_item_car_rental_payment_summary, mContext, mOnClickListener, parent);
                return goodsTag;

            case 46:
                goodsTag = new CarRentalPaidSummaryTag(mContext, parent, mOnClickListener);
                return goodsTag;

            case 75:
                goodsTag = new CRPickUpPaymentSummaryTag(R.layout.adapter_item_car_rental_pickup_payment_summary, mContext, mOnClickListener, parent);
                return goodsTag;

            case 76:
                goodsTag = new CRPickUpPaidSummaryTag(R.layout.adapter_item_car_rental_pickup_paid_summary, mContext, mOnClickListener, parent);
                return goodsTag;

            case 18:
                goodsTag = new GoodsOrderConfirmHeaderTag(R.layout.adapter_item_goods_order_confirm_header, mContext, mOnClickListener, parent);
                return goodsTag;

            case 24:
                goodsTag = new GoodsLabelBold16Tag(R.layout.adapter_item_goods_label_bold_16, mContext, mOnClickListener, parent);
                return goodsTag;

            case 29:
                goodsTag = new GoodsInsuredHintTag(R.layout.adapter_item_goods_insured_hint, mContext, mOnClickListener, parent);
                return goodsTag;

            case 60:
                goodsTag = new GoodsMarketingTmnewaTag(R.layout.adapter_item_goods_marketing_tmnewa, mContext, mOnClickListener, parent);
                return goodsTag;

            case 61:
                goodsTag = new GoodsMarketingTmnewaBannerTag(R.layout.adapter_item_goods_marketing_tmnewa_banner, mContext, mOnClickListener, parent);
                return goodsTag;

            case 56:
                goodsTag = new GoodsIDNumberTag(mContext, parent, mOnClickListener);
                return goodsTag;

            // Adds a top margin of two units and a bottom margin of one unit, where a unit is 16dp
            // converted to pixels and truncated to an int. For example, at density 2.0 a unit is
            // 32px, giving 64px on top and 32px below; at density 1.5 it is 24px, giving 48px and
            // 24px. The item view must already carry MarginLayoutParams, or the cast fails.
            case 62:
                DiscoverItineraryGroupItemTag discoverItineraryGroupItemTag = new DiscoverItineraryGroupItemTag(1, mContext, mOnClickListener, parent);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) discoverItineraryGroupItemTag.itemView.getLayoutParams();
                // Resources.getSystem() uses the system display metrics, not those of mContext.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics());
                layoutParams.topMargin = 2 * margin;
                layoutParams.bottomMargin = margin;
                goodsTag = discoverItineraryGroupItemTag;
                return goodsTag;

            case 51:
                goodsTag = new GoodsForeignerTag(R.layout.adapter_item_goods_foreigner,mContext, mOnClickListener, parent);
                return goodsTag;

            case 52:
                goodsTag = new GoodsForeignerTextTag(R.layout.adapter_item_goods_foreigner_text,mContext, mOnClickListener, parent);
                return goodsTag;

            case 53:
                goodsTag = new GoodsNationalityTag(R.layout.adapter_item_goods_nationality,mContext, mOnClickListener, parent);
                return goodsTag;

            case 54:
                goodsTag = new GoodsSurnameTag(R.layout.adapter_item_goods_surname,mContext, mOnClickListener, parent);
                return goodsTag;

            case 55:
                goodsTag = new GoodsGiveNameTag(R.layout.adapter_item_goods_give_name,mContext, mOnClickListener, parent);
                return goodsTag;

            case 5:
                goodsTag = new GoodsCautionsTag(mContext, parent, mOnClickListener);
                return goodsTag;

            // The error adapter's holder is returned as it is, so that adapter decides what an
            // unlisted type produces.
            default:
                return mBookingErrorAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Holders implementing this interface get bindErrorMsg called with their row's view type on
     * every bind, before updateView.
     */
    public interface GoodsErrorType {
        GoodsErrorMsgTag bindErrorMsg(int type);
    }
}
