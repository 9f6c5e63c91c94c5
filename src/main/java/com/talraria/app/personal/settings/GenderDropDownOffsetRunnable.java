/*
 * Offsets the gender spinner's drop-down by the spinner's own measured height so the list opens
 * beneath it; run it after layout, because measured height is zero until a measure pass.
 */
package com.talraria.app.personal.settings;

import android.widget.Spinner;

public final class GenderDropDownOffsetRunnable implements Runnable {
    public final PersonalSettingsGenderTag tag;

    public GenderDropDownOffsetRunnable(PersonalSettingsGenderTag tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
        Spinner gender = tag.mGender;
        gender.setDropDownVerticalOffset(gender.getMeasuredHeight());
    }
}
