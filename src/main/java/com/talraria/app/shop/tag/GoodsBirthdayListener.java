/*
 * Passes the year, month and day chosen in the date picker unchanged to the birthday tag's static
 * applyBirthday, which does the updating; the dialog argument is not used.
 */
package com.talraria.app.shop.tag;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

public final class GoodsBirthdayListener implements DatePickerDialog.OnDateSetListener {
    public final GoodsBirthdayTag tag;

    public GoodsBirthdayListener(GoodsBirthdayTag tag) {
        this.tag = tag;
    }

    @Override
    public final void onDateSet(DatePickerDialog view, int year, int month, int day) {
        GoodsBirthdayTag.applyBirthday(tag, year, month, day);
    }
}
