/*
 * Shows a placeholder card in a horizontal campaign row while data loads. The constructor sizes
 * the item from the screen width and gives the card a fixed 280:144 shape. It then hands the
 * shimmer view to the base class, and binding data draws nothing.
 */
package com.talraria.app.rental.hotels.adapter.campaign;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;

public class HotelCampaignLoadingTag extends Tag
{
    @BindView(R.id.landingHotelCampaign)
    FrameLayout mLandingHotelCampaign;
    @BindView(R.id.shimmer)
    ShimmerFrameLayout mShimmer;

    public HotelCampaignLoadingTag(Context context, ViewGroup parent)
    {
        super(R.layout.adapter_item_hotel_landing_cities_layout_hots_campaign_item_loading, context, parent);

        // The width comes from the whole display, not the parent: on a 1080 px screen, 1080 / 1.3
        // = 830.77, which truncates to 830.
        int w = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.3f);
        int p = (int) Util.dpToPx(8.0f);

        // The item is w + p wide with p as right padding, so the card itself stays w wide and p
        // becomes the gap before the next item.
        itemView.setLayoutParams(new LayoutParams(w + p, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setPadding(0, 0, p, 0);

        // Integer math sets the height: 830 * 144 / 280 = 426.
        mLandingHotelCampaign.setLayoutParams(new FrameLayout.LayoutParams(w, w * 144 / 280));

        stuffShimmer(mShimmer, true);
    }

    @Override
    public final void updateView(int position, Object data)
    {
    }
}
