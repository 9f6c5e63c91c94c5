/*
 * A list row that holds a RouteLoadingView bound to the loading id. updateView ignores its
 * arguments, so every bind leaves the row as its layout defines it.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag;
import com.talraria.app.view.RouteLoadingView;

public class CarRentalLoadingTag extends RentalTag {

    @BindView(R.id.loading)
    RouteLoadingView mLoading;

    public CarRentalLoadingTag(int resId, Context context, View.OnClickListener onClickListener, ViewGroup root) {
        super(resId, context, onClickListener, root);
    }

    @Override
    public final void updateView(int position, Object data) {

    }
}
