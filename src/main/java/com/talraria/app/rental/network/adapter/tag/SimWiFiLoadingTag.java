/*
 * Placeholder row for the loading state; the adapter passes a null listener and sets up its
 * shimmer views after construction.
 */
package com.talraria.app.rental.network.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.rental.RentalTag;

public class SimWiFiLoadingTag extends RentalTag {

    public SimWiFiLoadingTag(int layoutResId, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(layoutResId, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object object) {
    }
}
