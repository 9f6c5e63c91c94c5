/*
 * Shows one campaign image card in a horizontal row and reports taps to a listener it shares with
 * other items. The constructor sizes the item from the screen width. updateView stores the
 * Campaign and loads its image. On a tap, the card puts itself on the clicked view's tag, so the
 * listener can read the tag and call getCampaign.
 */
package com.talraria.app.rental.hotels.adapter.campaign;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.campaign.Campaign;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;

public class HotelCampaignTag extends Tag
{
    @BindView(R.id.image)
    TalrariaImageView mImage;
    @BindView(R.id.landingHotelCampaign)
    FrameLayout mLandingHotelCampaign;

    private final View.OnClickListener mOnClickListener;
    /**
     * Null until updateView has received a Campaign.
     */
    private Campaign mCampaign;

    public HotelCampaignTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_hotel_landing_cities_layout_hots_campaign_item, context, parent);

        mOnClickListener = onClickListener;

        // This is the same sizing as the loading card, so the real card and its placeholder line
        // up.
        int w = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.3f);
        int p = (int) Util.dpToPx(8.0f);

        itemView.setLayoutParams(new LayoutParams(w + p, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setPadding(0, 0, p, 0);

        mLandingHotelCampaign.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The image gets the fixed 280:144 height, and the frame wraps it: for w = 830, 830 * 144
        // / 280 = 426.
        mImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w * 144 / 280));
    }

    @OnClick(R.id.landingHotelCampaign)
    public void click(View v)
    {
        // Tagging the clicked view with this tag is how the shared listener tells which card was
        // tapped and reaches its Campaign.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    public final Campaign getCampaign()
    {
        return mCampaign;
    }

    @Override
    public final void updateView(int position, Object o)
    {
        // Objects of any other type are ignored, and the card keeps whatever it showed before.
        if(o instanceof Campaign)
        {
            Campaign data = mCampaign = (Campaign) o;

            mImage.setImage(data.image());
        }
    }
}
