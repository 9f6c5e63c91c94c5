/*
 * Lets a clicked view open a spinner by forwarding the click to the spinner's performClick.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.Spinner;

public final class SpinnerClickListener implements View.OnClickListener {
    public final Spinner spinner;

    public SpinnerClickListener(Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onClick(View v) {
        spinner.performClick();
    }
}
