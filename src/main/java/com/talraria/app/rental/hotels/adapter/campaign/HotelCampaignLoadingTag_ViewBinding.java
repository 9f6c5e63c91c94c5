/*
 * Attaches the loading campaign card's two views to its fields. It looks each one up in the
 * inflated view by id and checks its type. unbind later clears them and can run only once.
 */
package com.talraria.app.rental.hotels.adapter.campaign;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class HotelCampaignLoadingTag_ViewBinding extends Tag_ViewBinding
{
    private HotelCampaignLoadingTag target;

    public HotelCampaignLoadingTag_ViewBinding(HotelCampaignLoadingTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view is not of
        // the given class, so a broken layout fails here and not later.
        target.mLandingHotelCampaign = Utils.findRequiredViewAsType(source, R.id.landingHotelCampaign, "field 'mLandingHotelCampaign'", FrameLayout.class);
        target.mShimmer = Utils.findRequiredViewAsType(source, R.id.shimmer, "field 'mShimmer'", ShimmerFrameLayout.class);
    }

    @Override
    public final void unbind()
    {
        HotelCampaignLoadingTag target = this.target;

        // A second unbind finds target already null and throws; that guard is why target is
        // cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mLandingHotelCampaign = null;
        target.mShimmer = null;
    }
}
