/*
 * Runnable that hands a stored payload to a booking activity when run. Types 0 and 1 pass it, as
 * an Object array, to BookingFlowActivity as a session or a date selection. Any other type treats
 * it as a CardData and shows a dialog asking whether to remove a legacy credit card.
 */
package com.talraria.app.shop;

import com.talraria.app.R;
import com.talraria.app.shop.tag.card.CardData;
import com.talraria.app.util.MaterialDialogUtil;

public final class BookingDataRunnable implements Runnable {

    public final Object data;
    public final BookingBaseActivity activity;
    public final int type;

    public BookingDataRunnable(BookingBaseActivity activity, Object data, int type) {
        this.type = type;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void run() {
        Object data = this.data;
        BookingBaseActivity activity = this.activity;
        switch (type) {
            case 0:
                BookingFlowActivity.onSessionItemSelected(
                        (BookingFlowActivity) activity, ((Object[]) data));
                break;
            case 1:
                BookingFlowActivity.onDateItemSelected(
                        (BookingFlowActivity) activity, (Object[]) data);
                break;
            default:
                int noAction = BookingOrderPayByCreditCardActivity.NO_ACTION;
                BookingOrderPayByCreditCardActivity activityObj = (BookingOrderPayByCreditCardActivity) activity;
                // The dialog's callback adapter is built from the same activity and card, so
                // whatever its buttons do applies to this card.
                MaterialDialogUtil.showDialog(activityObj,
                        activityObj.getString(R.string.prod_remove_legacy_credit_card),
                        new BookingCallbackAdapter(activityObj, (CardData) data));
                break;
        }
    }
}
