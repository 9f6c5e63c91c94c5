/*
 * Row shown when loading trips failed. Only the askRetryTrip view reacts to taps, and it forwards
 * them to the adapter's listener with this tag stored on the view.
 */
package com.talraria.app.personal.trip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class TripErrorTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public TripErrorTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_trip_list_error, context, parent);
        mOnClickListener = onClickListener;
    }

    @OnClick(R.id.askRetryTrip)
    public void onClick(View v) {
        // Storing the tag lets the listener recognise the retry tap as coming from an error row.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object object) {
    }
}
