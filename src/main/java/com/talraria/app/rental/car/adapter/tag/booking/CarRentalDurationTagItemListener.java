/*
 * Selection listener whose callbacks both do nothing; neither reads the tag field.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.view.View;
import android.widget.AdapterView;

class CarRentalDurationTagItemListener implements AdapterView.OnItemSelectedListener
{
    CarRentalDurationTag tag;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
}
