/*
 * Binds HotelHotTag's views by id into its fields and routes debounced taps on the
 * landingHotelItem view to click. unbind undoes all of this and may run only once.
 */
package com.talraria.app.rental.hotels.adapter.landing;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class HotelHotTag_ViewBinding extends Tag_ViewBinding {
    private HotelHotTag target;
    /**
     * The view is kept so that unbind can detach the click listener from the same view.
     */
    private View landingHotelItemView;

    public HotelHotTag_ViewBinding(HotelHotTag innerQuickView, View view) {
        super(innerQuickView, view.getContext());

        this.target = innerQuickView;

        innerQuickView.mName = Utils.findRequiredViewAsType(view, R.id.name, "field 'mName'", TextView.class);
        innerQuickView.mPrice = Utils.findRequiredViewAsType(view, R.id.price, "field 'mPrice'", TextView.class);
        innerQuickView.mDesc = Utils.findRequiredViewAsType(view, R.id.description, "field 'mDesc'", TextView.class);
        innerQuickView.mImage = Utils.findRequiredViewAsType(view, R.id.image, "field 'mImage'", TalrariaImageView.class);
        innerQuickView.mIcon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
        // One lookup serves as both the field and the click target, which is why the error text
        // names both.
        landingHotelItemView = Utils.findRequiredView(view,  R.id.landingHotelItem, "field 'mLandingHotelItem' and method 'click'");
        innerQuickView.mLandingHotelItem = landingHotelItemView;

        // The debouncing listener drops repeat taps that arrive before it re-enables itself, so a
        // rapid double tap reaches click once.
        landingHotelItemView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public final void doClick(View view) {
                        target.click(view);
                    }
                });
    }

    @Override
    public final void unbind() {

        // A second unbind finds target already null and throws. Clearing it first also cuts the
        // anonymous listener's path to the holder.
        HotelHotTag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mName = null;
        target.mPrice = null;
        target.mDesc = null;
        target.mImage = null;
        target.mIcon = null;
        target.mLandingHotelItem = null;

        landingHotelItemView.setOnClickListener(null);
        landingHotelItemView = null;
    }
}
