/*
 * Passes each checked-state change on a compound button, as the new checked value, to
 * CarRentalOptsTag.animateReturnCarGroup for the tag given at construction.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.widget.CompoundButton;

public final class DifferentPlaceListener implements CompoundButton.OnCheckedChangeListener {

    public final CarRentalOptsTag tag;

    public DifferentPlaceListener(CarRentalOptsTag tag) {
        this.tag = tag;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CarRentalOptsTag.animateReturnCarGroup(tag, isChecked);
    }
}
