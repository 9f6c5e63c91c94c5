/*
 * Offsets the gender spinner's dropdown by the spinner's measured height so the list opens below
 * it, which only works once the spinner has been measured.
 */
package com.talraria.app.shop.tag;

import android.widget.Spinner;

public final class GenderDropdownRunnable implements Runnable {
    public final GoodsGenderTag tag;

    public GenderDropdownRunnable(GoodsGenderTag tag) {
        this.tag = tag;
    }

    @Override
    public final void run() {
        Spinner gender = this.tag.mGender;
        gender.setDropDownVerticalOffset(gender.getMeasuredHeight());
    }
}
