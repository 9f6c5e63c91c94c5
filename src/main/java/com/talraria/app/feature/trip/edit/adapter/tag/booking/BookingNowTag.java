/*
 * Binds a booking action button to a list row: updateView keeps the item when it is a
 * DiscoverActionButton and shows its name, and actionButton hands the same object back to callers
 * of the BookingElement interface.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.booking;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;

public class BookingNowTag extends Tag implements DiscoverLayoutRequest.BookingElement
{
    @BindView(R.id.book_now_text)
    TextView mText;

    private DiscoverLayoutRequest.DiscoverActionButton mData;

    public BookingNowTag(int layout, Context context, ViewGroup parent)
    {
        super(layout, context, parent);
    }

    @Override
    public final DiscoverLayoutRequest.DiscoverActionButton actionButton()
    {
        return mData;
    }

    @Override
    public final void updateView(int position, Object item)
    {
        // Any other item type clears the stored button, but the text keeps whatever it showed
        // before.
        mData = (item instanceof DiscoverLayoutRequest.DiscoverActionButton) ? (DiscoverLayoutRequest.DiscoverActionButton) item : null;

        if (null != mData)
        {
            mText.setText(mData.name());
        }
    }
}
