/*
 * Runnable that places the four place drop-downs of a CarRentalOptsTag just below the pick-up
 * place spinner and attaches the listener for the different-place checkbox.
 */
package com.talraria.app.rental.car.adapter.tag.list;

public final class OptsLayoutRunnable implements Runnable {

    public final CarRentalOptsTag tag;

    public OptsLayoutRunnable(CarRentalOptsTag tag) {
        this.tag = tag;
    }

    @Override
    public final void run() {
        var tag  = this.tag;

        // Measured height has a value only after layout, so it is read when the runnable runs; a
        // height of 0 gives the drop-downs no vertical offset.
        final int DROP_DOWN_VERTICAL_OFFSET =
                tag.mGetCarPlaces.getMeasuredHeight();

        tag.mGetCarPlaces.setDropDownVerticalOffset(DROP_DOWN_VERTICAL_OFFSET);

        tag.mReturnCarPlaces.setDropDownVerticalOffset(DROP_DOWN_VERTICAL_OFFSET);

        tag.mGetCarPlacesArea.setDropDownVerticalOffset(DROP_DOWN_VERTICAL_OFFSET);

        tag.mReturnCarPlacesArea.setDropDownVerticalOffset(DROP_DOWN_VERTICAL_OFFSET);

        tag.mIfDifferentGetCarPlace.setOnCheckedChangeListener(new DifferentPlaceListener(tag));
    }
}
