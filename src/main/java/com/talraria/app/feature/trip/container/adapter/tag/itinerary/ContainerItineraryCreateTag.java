/*
 * Shows a fixed create-itinerary row. Its button first tags the clicked view with this tag and
 * then forwards the click to the caller's listener.
 */
package com.talraria.app.feature.trip.container.adapter.tag.itinerary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class ContainerItineraryCreateTag extends Tag
{
    private final View.OnClickListener mOnClickListener;

    public ContainerItineraryCreateTag(Context context, ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.adapter_item_container_itinerary_create, context, parent);
        mOnClickListener = listener;
    }

    /**
     * Nothing here depends on data, so the row looks the same at every position.
     */
    @Override
    public final void updateView(int position, Object data) {}

    @OnClick(R.id.createAnItinerary)
    public void click(View view)
    {
        view.setTag(this);
        mOnClickListener.onClick(view);
    }
}
