/*
 * Fills a loading version of the hot-hotels row. The wrapper's city list goes to a
 * HotelsHotLayoutAdapter with the flag set to true and no click listener, while the real row
 * passes false and its listener.
 */
package com.talraria.app.rental.hotels.adapter.landing;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.rental.hotels.HotelLandingWrapper;
import com.talraria.app.rental.hotels.adapter.HotelsHotLayoutAdapter;
import com.talraria.core.bank.result.Data;

import java.util.List;

public class HotelHotLayoutLoadingTag extends Tag
{
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The layout resource is chosen by the caller, not fixed here.
     */
    public HotelHotLayoutLoadingTag(int resId, Context context, ViewGroup parent)
    {
        super(resId, context, parent);
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Any other data type is ignored, and the current adapter stays in place.
        if (data instanceof HotelLandingWrapper) {
            HotelLandingWrapper dat = (HotelLandingWrapper) data;

            List<Data> cities = dat.getCities();

            // A new adapter is built on every bind with a matching type, and no listener is given
            // for clicks.
            mRecyclerView.setAdapter(
                    new HotelsHotLayoutAdapter(getContext(), cities, true, null));
        }
    }
}
