package com.talraria.app.feature.explore.detail.gallery.style;

import android.widget.AutoCompleteTextView;

/**
 * Dropdown state that TouchDispatcher's non-zero kind drives: justToggled is the "dirty" flag (the
 * popup was just toggled) and lastReleaseTime the time of the last release; toggle() shows or
 * hides the field's dropdown.
 */
public final class DropdownPopupToggle {

    public final AutoCompleteTextView field;
    public boolean justToggled;
    public long lastReleaseTime = Long.MAX_VALUE;

    public DropdownPopupToggle(AutoCompleteTextView field) {
        this.field = field;
    }

    public void toggle() {
        if (field.isPopupShowing()) {
            justToggled = false;
        }
        if (justToggled) {
            justToggled = false;
            return;
        }
        if (field.isPopupShowing()) {
            field.dismissDropDown();
        } else {
            field.requestFocus();
            field.showDropDown();
        }
    }
}
