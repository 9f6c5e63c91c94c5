/*
 * A loading row whose layout the caller chooses. The layout, listener and parent pass straight to
 * RentalTag, and updateView draws no item data.
 */
package com.talraria.app.rental.hotels.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.rental.RentalTag;

public class HotelLoadingTag extends RentalTag {

    public HotelLoadingTag(int layoutRes, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(layoutRes, context, onClickListener, parent);
    }

    @Override
    public final void updateView(int position, Object object) {

    }
}
