/*
 * Drives a booking tag's payment button from a countdown. Each tick relabels the button with the
 * seconds left and keeps it grey and disabled while the lock lasts. Once the count reaches zero it
 * turns the button to the primary colour, enables it and notifies the locked callback.
 */
package com.talraria.app.shop.tag;

import androidx.cardview.widget.CardView;

import app.util.TextJoiner;

public final class BookingCountdownCallback implements GoodsBookingTag.LockedInnerCallback {
    public final GoodsBookingTag.LockedCallback callback;
    public final GoodsBookingTag tag;

    public BookingCountdownCallback(GoodsBookingTag tag, GoodsBookingTag.LockedCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onCountDown(
            GoodsBookingTag.LockPaymentRunnable runnable, int value) {
        GoodsBookingTag tag = this.tag;
        // Without the text view there is nothing to update, so the runnable is stopped and this
        // tick is ignored.
        if (tag.mBookingEntryText == null) {
            runnable.stop();
            return;
        }

        // Zero or a negative count ends the lock. Otherwise the label starts as PAYMENT, " (" and
        // the count, then is joined with SECONDS and ")".
        boolean lockExpired = value <= 0;

        if (tag.mBookingEntry != null) {
            tag.mBookingEntry.setCardBackgroundColor(lockExpired ? tag.COLOR_PRIMARY : tag.COLOR_GRAY);
        }

        tag.mBookingEntryText.setText(
                lockExpired ? tag.PAYMENT
                        : TextJoiner.join(new StringBuilder().append(tag.PAYMENT).append(" (").append(value), tag.SECONDS, ")")
        );

        tag.mBookingEntry.setEnabled(lockExpired);

        // This runs on every tick whose count is zero or less; this method does not stop the
        // runnable itself.
        if (lockExpired) {
            callback.onLockExpired();
        }
    }
}
