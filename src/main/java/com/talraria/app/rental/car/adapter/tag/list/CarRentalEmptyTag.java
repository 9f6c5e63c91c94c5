/*
 * A list row for the empty state with nothing to bind. updateView ignores its arguments and the
 * layout shows as inflated.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.rental.RentalTag;

public class CarRentalEmptyTag extends RentalTag {

    public CarRentalEmptyTag(int resId, Context context, View.OnClickListener onClickListener, ViewGroup root) {
        super(resId, context, onClickListener, root);
    }

    @Override
    public final void updateView(int position, Object data) {

    }
}
