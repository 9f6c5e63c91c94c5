/*
 * Runnable that sizes a spinner's drop-down list once views are measured, in one of two ways
 * chosen by mode.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.view.View;
import android.widget.Spinner;

public final class SpinnerWidthRunnable implements Runnable {

    public final Spinner spinner;

    public final Object owner;

    public final int mode;

    public SpinnerWidthRunnable(Object owner, Spinner spinner, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.spinner = spinner;
    }

    @Override
    public final void run() {
        final Spinner spinner = this.spinner;
        final Object owner = this.owner;
        switch (mode) {
            case 0: {
                // Mode 0 makes the drop-down as wide as the owning CarRentalOptsTag's pick-up
                // place view; a null view or a zero width leaves it unchanged.
                View v = ((CarRentalOptsTag) owner).mGetCarPlaces;
                int width = v == null ? 0 : v.getMeasuredWidth();
                if (width > 0) {
                    spinner.setDropDownWidth(width);
                }
                return;
            }

            default: {
                final int SIMPLE_LIST_ITEM_1 = CarRentalOptsTag.SIMPLE_LIST_ITEM_1;
                // Any other mode treats owner as a View, widens the drop-down by that view's width
                // and shifts it left by the same amount. For example, a 300px spinner beside a
                // 100px owner gives a 400px list that starts 100px to the left, so it spans both.
                final View _this = (View) owner;
                int width = _this.getMeasuredWidth();
                spinner.setDropDownWidth(spinner.getMeasuredWidth() + width);
                spinner.setDropDownHorizontalOffset(-width);
                return;
            }
        }
    }
}
