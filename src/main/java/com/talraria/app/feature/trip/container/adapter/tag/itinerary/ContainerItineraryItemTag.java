/*
 * Shows one itinerary in a grouped list. It displays the title, the publish date as a last-updated
 * line, and a background and divider chosen by the body style the adapter sets. The row view is
 * tagged with the bound item, so code that reads the row's tag gets that ListItem.
 */
package com.talraria.app.feature.trip.container.adapter.tag.itinerary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.TripContainerItemListAdapter;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.Util;

public class ContainerItineraryItemTag extends Tag implements TripContainerItemListAdapter.BodyStyle
{
    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.updatedAt)
    TextView mUpdatedAt;

    @BindView(R.id.divide)
    View mDivide;

    /**
     * Set by setBodyStyle; it stays 0, the top style, if setBodyStyle is never called.
     */
    private int mStyle;

    public ContainerItineraryItemTag(int layoutId, Context context, ViewGroup parent)
    {
        super(layoutId, context, parent);
    }

    @Override
    public final void setBodyStyle(int style)
    {
        mStyle = style;
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Other data leaves every view as it was.
        if (data instanceof TripContainerRequest.ListItem)
        {
            itemView.setTag(data);
            TripContainerRequest.ListItem listItem = ((TripContainerRequest.ListItem) data);
            mText.setText(listItem.title());
            // The date is formatted with Util's slash pattern and then put into the
            // _last_updated_time format string.
            mUpdatedAt.setText(String.format(getContext().getString(R.string._last_updated_time), Util.getSlashDateFormat().format(listItem.publishedAt())));

            // Style: 0 top, 2 bottom, 3 single, otherwise middle
            itemView.setBackgroundResource
                    (
                            (mStyle == 2) ? R.drawable.trip_container_itinerary_list_body_bottom :
                                    (mStyle == 0) ? R.drawable.trip_container_itinerary_list_body_top :
                                            (mStyle == 3) ? R.drawable.shape_rect_ripple_white_r_16 : R.drawable.trip_container_itinerary_list_body_middle
                    );
            // For example, style 1 gets the middle background and a visible divider, while styles
            // 2 and 3 hide the divider.
            mDivide.setVisibility(mStyle == 2 || mStyle == 3 ? View.GONE : View.VISIBLE);
        }
    }
}
