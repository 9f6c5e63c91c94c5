/*
 * Row shown when the trip list is empty. A tap anywhere on it stores this tag in the tapped view's
 * tag and then forwards the tap to the listener the adapter passed in. This lets the shared
 * listener tell which kind of row was tapped.
 */
package com.talraria.app.personal.trip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class TripEmptyTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public TripEmptyTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_trip_list_empty, context, parent);
        mOnClickListener = onClickListener;
    }

    /**
     * Having no id, this handler is bound to the row's root view by the binding class.
     */
    @OnClick
    public void onClick(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object object) {
    }
}
