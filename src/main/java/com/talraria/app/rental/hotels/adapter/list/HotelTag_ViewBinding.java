/*
 * Wires HotelTag to its layout. It finds each view by id into its field, sends debounced taps on
 * searchHotelsItem to onClick, and loads the star and n_read strings from resources. unbind clears
 * the views and the listener and may run only once.
 */
package com.talraria.app.rental.hotels.adapter.list;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class HotelTag_ViewBinding
        extends RentalTag_ViewBinding {
    private HotelTag target;
    private View searchHotelsItemView;

    public HotelTag_ViewBinding(HotelTag innerQuickView, View view) {
        super(innerQuickView, view.getContext());

        this.target = innerQuickView;

        innerQuickView.mPopular = Utils.findRequiredViewAsType(view, R.id.popular, "field 'mPopular'", TextView.class);
        innerQuickView.mRating = Utils.findRequiredViewAsType(view, R.id.rating, "field 'mRating'", TextView.class);
        innerQuickView.mTitlePanel = Utils.findRequiredView(view, R.id.titlePanel, "field 'mTitlePanel'");
        innerQuickView.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        innerQuickView.mPrice = Utils.findRequiredViewAsType(view, R.id.price, "field 'mPrice'", TextView.class);
        innerQuickView.mImage = Utils.findRequiredViewAsType(view, R.id.image, "field 'mImage'", TalrariaImageView.class);
        innerQuickView.mLogo = Utils.findRequiredViewAsType(view, R.id.logo, "field 'mLogo'", TalrariaImageView.class);

        // This view is looked up only to attach the click listener; no field of the holder keeps
        // it.
        searchHotelsItemView = Utils.findRequiredView(view, R.id.searchHotelsItem, "method 'onClick'");

        searchHotelsItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });

        // The strings are filled in after the views, and both must be set before the first
        // updateView, which formats text with them.
        Resources resources = view.getContext().getResources();

        target._POPULAR = resources.getString(R.string.n_read);
        target._HOTEL_STAR = resources.getString(R.string._hotel_stars);
    }

    @Override
    public final void unbind() {

        // A second call throws because target has already been cleared. Clearing it first also
        // cuts the listener's path to the holder.
        HotelTag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mPopular = null;
        target.mRating = null;
        target.mTitlePanel = null;
        target.mTitle = null;
        target.mPrice = null;
        target.mImage = null;
        // The two strings are left in place; only the views and the click listener are released.
        target.mLogo = null;

        searchHotelsItemView.setOnClickListener(null);
        searchHotelsItemView = null;
    }
}
