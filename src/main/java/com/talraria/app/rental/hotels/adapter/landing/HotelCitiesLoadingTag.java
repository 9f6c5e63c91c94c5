/*
 * Fills a loading version of the landing cities block. The campaign list gets an adapter with no
 * click listener. The chip group gets one placeholder chip for each city in the wrapper. Only the
 * number of cities is used, never their content, so the placeholders match the size of the real
 * list.
 */
package com.talraria.app.rental.hotels.adapter.landing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.rental.hotels.HotelLandingWrapper;
import com.talraria.app.rental.hotels.adapter.HotelCampaignAdapter;
import com.talraria.core.bank.result.Data;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

public class HotelCitiesLoadingTag extends Tag
{
    @BindView(R.id.chips)
    ChipGroup mChips;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The layout resource comes from the caller, unlike the real cities tag, which fixes its own.
     */
    public HotelCitiesLoadingTag(int resId, Context context, ViewGroup parent)
    {
        super(resId, context, parent);
    }

    @Override
    public final void updateView(int position, Object o)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        if(o instanceof HotelLandingWrapper)
        {
            HotelLandingWrapper dat = (HotelLandingWrapper) o;

            // A null listener means that campaign items shown in this loading state have no
            // handler to call.
            mRecyclerView.setAdapter(
                    new HotelCampaignAdapter(getContext(), dat.getCampaigns(), null));

            // The old chips are removed first, so binding this holder again does not stack chips
            // from earlier binds.
            mChips.removeAllViews();

            // A null city list is treated as empty, which adds no chips.
            List<Data> data = dat.getCities();

            // Placeholder chips of random width, one per city
            for(int i = 0, length = data == null ? 0 : data.size(); i < length; i++)
            {
                Chip view = (Chip) inflater.inflate(R.layout.adapter_item_hotel_landing_cities_item, null);

                // Math.random() * 2 + 3 lies in [3, 5), so the cast gives a width of either 3 or 4
                // ems.
                int ems = (int) (Math.random() * 2 + 3);

                // The fixed text is only filler, since the width is set by ems.
                view.setText("LOREM");
                view.setEms(ems);

                mChips.addView(view);
            }
        }
    }
}
