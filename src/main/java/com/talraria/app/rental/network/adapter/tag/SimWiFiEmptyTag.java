/*
 * Placeholder row shown when the list has no data; its content comes entirely from the layout id
 * it is given.
 */
package com.talraria.app.rental.network.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.rental.RentalTag;

public class SimWiFiEmptyTag extends RentalTag {

    public SimWiFiEmptyTag(int layoutResId, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(layoutResId, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object object) {
    }
}
