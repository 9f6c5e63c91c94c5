/*
 * Attaches the loading hotel card's image area and frame to their fields, and clears them when
 * unbind is called.
 */
package com.talraria.app.rental.hotels.adapter.landing;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class HotelHotLoadingTag_ViewBinding extends Tag_ViewBinding
{
    private HotelHotLoadingTag target;

    public HotelHotLoadingTag_ViewBinding(HotelHotLoadingTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        // The image is bound as a plain View with no type check, so any view type under this id is
        // accepted.
        target.mImage = Utils.findRequiredView(source, R.id.image, "field 'mImage'");
        target.mLandingHotelItem = Utils.findRequiredViewAsType(source, R.id.landingHotelItem, "field 'mLandingHotelItem'", FrameLayout.class);
    }

    @Override
    public final void unbind()
    {
        HotelHotLoadingTag target = this.target;

        // unbind can run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mImage = null;
        target.mLandingHotelItem = null;
    }
}
