/*
 * Fills a paid booking summary from one object that may implement many Goods interfaces.
 * updateView walks the sections in order: product, date, session, category and optional amounts,
 * order number and statuses, buyer contact fields, notes, gender, VAT, prices, delivery and rent
 * duration. Each section checks for its interface and clears or hides its views when that
 * interface is missing. Several sections are filled by helpers from GoodsTag and
 * CarRentalPaymentSummaryTag that receive the whole object.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalPaymentSummaryTag;
import com.talraria.app.shop.Goods;

import java.util.List;

public class GoodsPaidSummaryTag extends GoodsTag
{
    @BindView(R.id.bookingNo) TextView mBookingNo;
    @BindView(R.id.bookingStatus) TextView mBookingStatus ;
    @BindView(R.id.bookingPaymentStatus) TextView mBookingPaymentStatus;
    @BindView(R.id.bookingPaymentStatusPanel) View mBookingPaymentStatusPanel;
    @BindView(R.id.bookingName) TextView mBookingName;
    @BindView(R.id.bookingNamePanel) View mBookingNamePanel;
    @BindView(R.id.bookingEmail) TextView mBookingEmail;
    @BindView(R.id.bookingEmailPanel) View mBookingEmailPanel;
    @BindView(R.id.bookingContactNo) TextView mBookingContactNo;
    @BindView(R.id.bookingContactNoPanel) View mBookingContactNoPanel;
    @BindView(R.id.bookingGender) TextView mBookingGender;
    @BindView(R.id.bookingGenderPanel) View mBookingGenderPanel;
    @BindView(R.id.bookingProductDetail) TextView mBookingProductDetail;
    @BindView(R.id.bookingDateHeader) TextView mBookingDateHeader;
    @BindView(R.id.bookingDate) TextView mBookingDate;
    @BindView(R.id.session) TextView mSession;
    @BindView(R.id.optSession) LinearLayout mOptSession;
    @BindView(R.id.bookingAmountsDetail) LinearLayout mBookingAmountsDetail;
    @BindView(R.id.optOptional) View mOptOptional;
    @BindView(R.id.optional) LinearLayout mOptional;
    @BindView(R.id.bookingAmounts) TextView mBookingAmounts;
    @BindView(R.id.bookingVat) LinearLayout mBookingVat;
    @BindView(R.id.bookingVatNumber) TextView mBookingVatNumber;
    @BindView(R.id.pricePanel) LinearLayout mPricePanel;
    @BindView(R.id.deliveryPanel) ViewGroup mDeliveryPanel;
    @BindView(R.id.note) TextView mNote;
    @BindView(R.id.noteTitle) TextView mNoteTitle;
    @BindView(R.id.optNote) View mOptNote;
    @BindView(R.id.multiNotes) ViewGroup mMultiNote;


    /**
     * The override exists to attach both button ids, and the click itself is handled by GoodsTag.
     */
    @OnClick({R.id.sendEmail, R.id.sendToTeam})
    @Override
    public void click(View v)
    {
        super.click(v);
    }

    @Override
    public final void updateView(int type, Object object)
    {
        // When the object is not a Goods.Info, the product, categories, optionals, total and main
        // note are all cleared.
        boolean valid = object instanceof Goods.Info;
        final TextView PRODUCT = mBookingProductDetail;
        PRODUCT.setText(valid ? ((Goods.Info) object).title() : null);

        Goods.SessionSelector selector = object instanceof Goods.SessionSelector ? (Goods.SessionSelector) object : null;

        Goods.Date date = selector == null ? null : selector.targetDate();
        String dateString = date == null ? null : date.date();

        // An Info builds the shown date from the whole object and the raw date; otherwise the raw
        // date, possibly null, is shown.
        final String FINAL_DATE_STRING = valid ? ((Goods.Info) object).makeUpDateString(object, dateString) : dateString;

        final TextView DATE = mBookingDate;
        DATE.setText(FINAL_DATE_STRING);

        // Amounts for categories
        Goods.Session session = selector == null ? null : selector.targetSession();
        final boolean S = session == null;
        mOptSession.setVisibility(S ? View.GONE : View.VISIBLE);
        final TextView SESSION = mSession;
        SESSION.setText(S ? null : session.name());

        final List<Goods.Category> CATEGORIES = valid ? ((Goods.Info) object).categories() : null;
        final LinearLayout CATEGORIES_PANEL = mBookingAmountsDetail;
        int amounts = 0;
        // The return values of the two bindCategories calls are summed for the total; for example,
        // 2 from categories and 1 from optionals shows 3.
        amounts += bindCategories(CATEGORIES_PANEL, CATEGORIES);

        // Amounts for optionals
        final List<Goods.Category> OPTIONALS = valid ? ((Goods.Info) object).optionals() : null;
        final LinearLayout OPTIONALS_PANEL = mOptional;

        int optionals = bindCategories(OPTIONALS_PANEL, OPTIONALS);
        // The optionals section is shown only when its bindCategories call returns more than zero.
        mOptOptional.setVisibility(optionals > 0 ? View.VISIBLE : View.GONE);
        amounts += optionals;

        // Total amounts
        final TextView AMOUNTS = mBookingAmounts;
        // The total stays unset without an Info.
        AMOUNTS.setText(valid ? String.valueOf(amounts) : null);

        // Order no
        final boolean OK = object instanceof Goods.Order;
        final Goods.Order ORDER = OK ? (Goods.Order) object : null;

        final String NO = OK ? String.valueOf(ORDER.serialNo()) : null;

        final TextView NO_TEXT = mBookingNo;
        NO_TEXT.setText(NO);

        // Payment Status
        final String PAYMENT_STATUS = OK ? ORDER.paymentStatusMsg(getContext()) : null;

        final TextView PAYMENT_STATUS_TEXT = mBookingPaymentStatus;
        PAYMENT_STATUS_TEXT.setText(PAYMENT_STATUS);
        // Without an Order the message is null, so the panel shows only for a non-free order with
        // a non-empty payment message.
        mBookingPaymentStatusPanel.setVisibility(!TextUtils.isEmpty(PAYMENT_STATUS) && (!OK || !ORDER.isFree()) ?  View.VISIBLE : View.GONE);

        // Order Status
        final String ORDER_STATUS = OK ? ORDER.orderStatusMsg(getContext()) : null;

        final TextView ORDER_STATUS_TEXT = mBookingStatus;
        // Unlike the payment row, the order status row is never hidden here, even when the text is
        // null.
        ORDER_STATUS_TEXT.setText(ORDER_STATUS);

        // Booking Name
        final Goods.Name NAME = object instanceof Goods.Name ? (Goods.Name) object : null;
        final String FINAL_NAME = NAME == null ? null : NAME.name();

        final TextView FINAL_NAME_TEXT = mBookingName;
        FINAL_NAME_TEXT.setText(FINAL_NAME);
        final View FINAL_NAME_PANEL = mBookingNamePanel;
        // The name, email and phone rows each hide themselves when their text is null or empty.
        FINAL_NAME_PANEL.setVisibility(TextUtils.isEmpty(FINAL_NAME) ? View.GONE : View.VISIBLE);

        // Booking Email
        final Goods.BuyerEmail BUYER_EMAIL = object instanceof Goods.BuyerEmail ? (Goods.BuyerEmail) object : null;
        final String FINAL_BUYER_EMAIL = BUYER_EMAIL == null ? null : BUYER_EMAIL.email();

        final TextView FINAL_BUYER_EMAIL_TEXT = mBookingEmail;
        FINAL_BUYER_EMAIL_TEXT.setText(FINAL_BUYER_EMAIL);
        final View FINAL_BUYER_EMAIL_PANEL = mBookingEmailPanel;
        FINAL_BUYER_EMAIL_PANEL.setVisibility(TextUtils.isEmpty(FINAL_BUYER_EMAIL) ? View.GONE : View.VISIBLE);

        // Booking Phone No
        final String FINAL_BUYER_PHONE = object instanceof Goods.BuyerPhone ? ((Goods.BuyerPhone) object).phone() : null;

        final TextView FINAL_BUYER_PHONE_TEXT = mBookingContactNo;
        FINAL_BUYER_PHONE_TEXT.setText(FINAL_BUYER_PHONE);
        final View FINAL_BUYER_PHONE_PANEL = mBookingContactNoPanel;
        FINAL_BUYER_PHONE_PANEL.setVisibility(TextUtils.isEmpty(FINAL_BUYER_PHONE) ? View.GONE : View.VISIBLE);

        // Booking Note
        final Goods.Note MAIN_NOTE = valid ? ((Goods.Info) object).note() : null;
        // The note section needs both a note and a non-empty description; a title alone does not
        // show it.
        final boolean NO_NOTE = MAIN_NOTE == null || TextUtils.isEmpty(MAIN_NOTE.description());

        final View OPT_NOTE = mOptNote;
        OPT_NOTE.setVisibility(NO_NOTE ? View.GONE : View.VISIBLE);

        final String NOTE_TITLE = NO_NOTE ? null : MAIN_NOTE.title();
        final TextView NOTE_TITLE_TEXT = mNoteTitle;

        // The title falls back to REMARKS when the note title is empty.
        final CharSequence TEXT = TextUtils.isEmpty(NOTE_TITLE) ? REMARKS : NOTE_TITLE;
        NOTE_TITLE_TEXT.setText(TEXT);

        final String NOTE = NO_NOTE ? null : MAIN_NOTE.description();
        final TextView NOTE_TEXT = mNote;
        NOTE_TEXT.setText(NOTE);

        // Buyer Notes
        final List<Goods.Note> BUYER_MULTI_NOTING = object instanceof Goods.MultiNotes ? ((Goods.MultiNotes) object).notes() : null;
        final ViewGroup MULTI_NOTES = mMultiNote;

        // A null list is passed when the object is not a Goods.MultiNotes, which leaves the empty
        // case to bindNotes.
        bindNotes(MULTI_NOTES, BUYER_MULTI_NOTING);

        final View GENDER_PANEL = mBookingGenderPanel;
        final TextView GENDER = mBookingGender;
        // The gender and VAT rows are decided by CarRentalPaymentSummaryTag from the whole object.
        CarRentalPaymentSummaryTag.bindGender(getContext(), GENDER_PANEL, GENDER, object);

        // Booking vat rule
        final LinearLayout VAT_PANEL = mBookingVat;
        final TextView VAT_NUMBER = mBookingVatNumber;
        CarRentalPaymentSummaryTag.bindVatRule(VAT_PANEL, VAT_NUMBER, object);

        // Booking Prices
        final Goods.Price PRICE = OK ? ORDER.priceUnit() : null;
        final LinearLayout PRICE_PANEL = mPricePanel;
        // Prices come only from an Order; otherwise bindPrices receives null.
        bindPrices(PRICE_PANEL, PRICE);

        final Goods.BuyerDelivery BUYER_DELIVERY = object instanceof Goods.BuyerDelivery ? (Goods.BuyerDelivery) object : null;
        final ViewGroup DELIVERY = mDeliveryPanel;

        // bindDelivery takes the data before the panel, the reverse of the other helpers.
        bindDelivery(BUYER_DELIVERY, DELIVERY);

        GoodsTag.bindRentDuration(mRentPanel, mRentDuration, object);

        // Called after the total text is set, so its effect on mBookingAmounts is not overwritten
        // later in this method.
        GoodsTag.hideIfPickUp(object, mBookingAmounts);

        // The date header label is chosen last, from the same object.
        setDateLabel(object, mBookingDateHeader);
    }

    /**
     * These are bound like the other fields even though they are declared after updateView, and
     * they are used only for the rent duration.
     */
    @BindView(R.id.rentPanel) ViewGroup mRentPanel;
    @BindView(R.id.rentDuration) TextView mRentDuration;

    public GoodsPaidSummaryTag(int state, Context context, View.OnClickListener listener, ViewGroup parent)
    {
        super(state, context, listener, parent);
    }
}
