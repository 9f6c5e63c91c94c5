/*
 * Passes each radio group selection change, as the checked id, to
 * CarRentalPickUpTag.updateServiceTypes for the tag given at construction.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.widget.RadioGroup;

public final class PickUpTypeListener implements RadioGroup.OnCheckedChangeListener {

    public final CarRentalPickUpTag tag;

    public PickUpTypeListener(CarRentalPickUpTag tag) {
        this.tag = tag;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        CarRentalPickUpTag.updateServiceTypes(tag, checkedId);
    }
}
