package com.talraria.app.rental.hotels.adapter.campaign;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

/**
 * Connects the campaign card's frame and image to its fields. It also routes taps on the frame to
 * the card's click method through a debouncing listener. It keeps the frame view so that unbind
 * can remove that listener later.
 */
public class HotelCampaignTag_ViewBinding extends Tag_ViewBinding
{
    private HotelCampaignTag target;

    private View landingHotelCampaignView;

    public HotelCampaignTag_ViewBinding(HotelCampaignTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        View view;

        // A single lookup serves both the field and the click handler, so the error message names
        // both.
        view = Utils.findRequiredView(source, R.id.landingHotelCampaign, "field 'mLandingHotelCampaign' and method 'click'");
        target.mLandingHotelCampaign = Utils.castView(view, R.id.landingHotelCampaign, "field 'mLandingHotelCampaign'", FrameLayout.class);
        // This view is kept so that unbind can detach the click listener, even after the target's
        // fields are cleared.
        landingHotelCampaignView = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks that arrive before it
        // enables clicks again, so a fast double tap calls click once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });

        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", TalrariaImageView.class);
    }

    @Override
    public final void unbind()
    {
        HotelCampaignTag target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mLandingHotelCampaign = null;
        target.mImage = null;

        // Removing the listener stops taps from reaching a card that is no longer bound.
        landingHotelCampaignView.setOnClickListener(null);
        landingHotelCampaignView = null;

    }
}
