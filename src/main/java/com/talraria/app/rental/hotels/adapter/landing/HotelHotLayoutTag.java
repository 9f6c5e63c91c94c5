/*
 * Fills the hot-hotels row from a HotelLandingWrapper: it sets a title from the wrapper's layout
 * and a list of its cities. It stores the wrapper so the "more" tap can pass it on. The tap puts
 * this tag on the view, and the listener reads it back through getDat. Binding a wrapper equal to
 * the stored one leaves the title and the list as they are.
 */
package com.talraria.app.rental.hotels.adapter.landing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.rental.hotels.HotelLandingWrapper;
import com.talraria.app.rental.hotels.adapter.HotelsHotLayoutAdapter;
import com.talraria.core.bank.request.GetHotsHotelRequest;
import com.talraria.core.bank.result.Data;

import java.util.List;

public class HotelHotLayoutTag extends Tag {
    private final View.OnClickListener mOnClickListener;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.title)
    TextView mTitle;
    /**
     * This is the last bound wrapper. It is null until the first bind, and the shared listener
     * reads it through getDat.
     */
    private HotelLandingWrapper mDat;

    public HotelHotLayoutTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_hotel_landing_cities_layout_hots, context, parent);

        mOnClickListener = onClickListener;
    }

    public final HotelLandingWrapper getDat() {
        return mDat;
    }

    @OnClick(R.id.landingHotelMore)
    public void click(View v) {
        // The tag lets the shared listener find this row and its wrapper.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object data) {
        if (data instanceof HotelLandingWrapper) {
            // This is checked before mDat is overwritten. On the first bind mDat is null, and by
            // the equals contract the check is false, so the row is filled.
            boolean equalsData = data.equals(mDat);

            HotelLandingWrapper dat = mDat = (HotelLandingWrapper) data;

            // Skipping this part avoids replacing the adapter when the same data is bound again.
            if (!equalsData) {
                GetHotsHotelRequest.ExtrasV2LayoutItem layout = dat.getLayout();
                List<Data> cities = dat.getCities();

                // getLayout must not be null here, because its title is read directly.
                mTitle.setText(layout.title());

                mRecyclerView.setAdapter(
                        new HotelsHotLayoutAdapter(getContext(), cities, false, mOnClickListener));
            }
        }
    }
}
