/*
 * A row with nothing to bind: it only inflates the given layout through the base tag, and
 * updateView ignores every type and data value.
 */
package com.talraria.app.rental.car.adapter.tag.pickup;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.rental.car.adapter.CarRentalPickUpServiceAdapter;

public class PickUpDivideTag extends PickUpTag {

    public PickUpDivideTag(Context context, int layout, ViewGroup parent, CarRentalPickUpServiceAdapter callback) {
        super(context, layout, parent, callback);
    }

    @Override
    public final void updateView(int type, Object data) {}
}
