package com.talraria.app.feature.explore.detail.gallery.style;

import android.widget.AutoCompleteTextView;

/**
 * Dropdown state that TouchDispatcher's non-zero kind drives: m is the "dirty" flag (the popup was
 * just toggled) and o the time of the last release; u() shows or hides the field's dropdown.
 */
public final class DropdownPopupToggle {

    public final AutoCompleteTextView field;
    public boolean m;
    public long o = Long.MAX_VALUE;

    public DropdownPopupToggle(AutoCompleteTextView field) {
        this.field = field;
    }

    public void u() {
        if (field.isPopupShowing()) {
            m = false;
        }
        if (m) {
            m = false;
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
