/*
 * Runnable that calls back into a booking activity when run. Type 0 calls updateEstimate on a
 * BookingFlowActivity, and any other type calls resetLastCard on a
 * BookingOrderPayByCreditCardActivity.
 */
package com.talraria.app.shop;

public final class BookingActionRunnable implements Runnable {

    public final BookingBaseActivity activity;
    /**
     * Chooses the branch in run. The activity must be of the class that branch casts to, or the
     * cast throws ClassCastException.
     */
    public final int type;

    public BookingActionRunnable(BookingBaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        BookingBaseActivity activity = this.activity;
        switch (type) {
            case 0:
                String s = BookingFlowActivity._DATA;
                ((BookingFlowActivity) activity).updateEstimate();
                break;
            default:
                BookingOrderPayByCreditCardActivity.resetLastCard(
                        (BookingOrderPayByCreditCardActivity) activity);
                break;
        }
    }
}
