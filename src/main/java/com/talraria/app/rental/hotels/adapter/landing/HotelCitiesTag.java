/*
 * Fills the landing cities block from a HotelLandingWrapper. The wrapper's campaigns go to a
 * horizontal list, and each named city becomes a chip. One click listener serves both the chips
 * and the campaign adapter. Each chip carries its city Data as the view tag, so the listener can
 * read from the tag which city was chosen.
 */
package com.talraria.app.rental.hotels.adapter.landing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.campaign.Campaign;
import com.talraria.app.rental.hotels.HotelLandingWrapper;
import com.talraria.app.rental.hotels.adapter.HotelCampaignAdapter;
import com.talraria.core.bank.result.Data;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

public class HotelCitiesTag extends Tag
{
    private final View.OnClickListener mOnClickListener;

    @BindView(R.id.chips)
    ChipGroup mChips;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public HotelCitiesTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_hotel_landing_cities, context, parent);

        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object o)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        if(o instanceof HotelLandingWrapper)
        {
            HotelLandingWrapper dat = (HotelLandingWrapper) o;
            List<Campaign> campaigns = dat.getCampaigns();

            // The adapter is set even for a null or empty list, and the next line then hides the
            // list.
            mRecyclerView.setAdapter(
                    new HotelCampaignAdapter(getContext(), campaigns, mOnClickListener));

            // GONE rather than INVISIBLE, so an empty campaign row takes up no space.
            mRecyclerView.setVisibility(campaigns == null || campaigns.isEmpty() ?  View.GONE : View.VISIBLE);

            // The chips are rebuilt from scratch on every bind, so this wrapper's city list
            // replaces the old one.
            mChips.removeAllViews();

            List<Data> data = dat.getCities();

            for(int i = 0, length = data == null ? 0 : data.size(); i < length; i++)
            {
                Data city = data.get(i);

                // Entries without a city value get no chip and are skipped without error, so the
                // number of chips can be lower than the number of cities.
                if(city.city() == null) continue;

                Chip view = (Chip) inflater.inflate(R.layout.adapter_item_hotel_landing_cities_item, null);
                view.setText(city.name());
                // The city Data on the tag is what the shared listener reads to know which chip
                // was tapped.
                view.setTag(city);
                view.setOnClickListener(mOnClickListener);

                mChips.addView(view);
            }
        }
    }
}
