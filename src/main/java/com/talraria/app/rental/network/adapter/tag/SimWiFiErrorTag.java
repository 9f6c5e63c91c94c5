/*
 * Placeholder row for the error state, built from the given layout with the adapter's click
 * listener.
 */
package com.talraria.app.rental.network.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.rental.RentalTag;

public class SimWiFiErrorTag extends RentalTag {

    public SimWiFiErrorTag(int layoutResId, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(layoutResId, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object object) {
    }
}
