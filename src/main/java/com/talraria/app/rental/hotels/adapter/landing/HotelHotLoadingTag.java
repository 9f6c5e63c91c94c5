/*
 * Shows a placeholder hotel card in the hot-hotels row while data loads. The card is narrower than
 * the campaign card, and its image area has a fixed 160:120 shape. The constructor passes each of
 * the five shimmer views to the base class, and updateView does nothing.
 */
package com.talraria.app.rental.hotels.adapter.landing;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;

public class HotelHotLoadingTag extends Tag
{
    @BindView(R.id.landingHotelItem)
    FrameLayout mLandingHotelItem;
    @BindView(R.id.image)
    View mImage;

    public HotelHotLoadingTag(Context context, ViewGroup parent)
    {
        super(R.layout.adapter_item_hotel_landing_cities_layout_hots_loading_item, context, parent);

        // Dividing by 2.3 makes the card narrower than the campaign card: 1080 / 2.3 = 469.56,
        // truncated to 469.
        int w = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 2.3f);
        int p = (int) Util.dpToPx(8.0f);

        // The item is w + p wide and p is its right padding, so the content is w wide and each
        // card is followed by a gap of p.
        itemView.setLayoutParams(new LayoutParams(w + p, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setPadding(0, 0, p, 0);

        mLandingHotelItem.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Integer math sets the image height: 469 * 120 / 160 = 351.
        mImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w * 120 / 160));

        // These ids are looked up directly rather than bound, so each one must exist in this
        // layout.
        int shimmerList[] = new int[] { R.id.shimmer, R.id.shimmer1, R.id.shimmer2, R.id.shimmer3, R.id.shimmer4 };
        for (int i = 0, length = shimmerList.length; i < length; i++) {
            int shimmerId = shimmerList[i];

            ShimmerFrameLayout shimmer = itemView.findViewById(shimmerId);
            stuffShimmer(shimmer, true);
        }
    }

    @Override
    public final void updateView(int position, Object data)
    {
    }
}
