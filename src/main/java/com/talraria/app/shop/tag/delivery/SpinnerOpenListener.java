/*
 * Click listener that opens the owning DeliveryWayTag's spinner drop-down by simulating a click on
 * the spinner itself.
 */
package com.talraria.app.shop.tag.delivery;

import android.view.View;

public final class SpinnerOpenListener implements View.OnClickListener {
    public final DeliveryWayTag owner;

    public SpinnerOpenListener(DeliveryWayTag owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.mSpinner.performClick();
    }
}
