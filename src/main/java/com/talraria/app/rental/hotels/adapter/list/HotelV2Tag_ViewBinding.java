/*
 * Connects HotelV2Tag to its layout. Each view is found by id into its field, and taps on
 * searchHotelsItem reach onClick through a debounced listener. The divider drawable and star
 * string are loaded into the holder, and unbind releases the views and listener once.
 */
package com.talraria.app.rental.hotels.adapter.list;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class HotelV2Tag_ViewBinding
        extends RentalTag_ViewBinding {
    private HotelV2Tag target;
    /**
     * This view is held so that unbind can remove the click listener from it.
     */
    private View searchHotelsItemView;

    public HotelV2Tag_ViewBinding(HotelV2Tag innerQuickView, View view) {
        super(innerQuickView, view.getContext());

        this.target = innerQuickView;

        innerQuickView.mRating = Utils.findRequiredViewAsType(view, R.id.rating, "field 'mRating'", TextView.class);
        innerQuickView.mTitlePanel = Utils.findRequiredView(view, R.id.titlePanel, "field 'mTitlePanel'");
        innerQuickView.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        innerQuickView.mImage = Utils.findRequiredViewAsType(view, R.id.image, "field 'mImage'", TalrariaImageView.class);
        innerQuickView.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        searchHotelsItemView = Utils.findRequiredView(view, R.id.searchHotelsItem, "method 'onClick'");

        searchHotelsItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });

        // HotelV2Tag's constructor and updateView read these values, so they must be in place
        // before either one uses them.
        Context context = view.getContext();
        Resources resources = context.getResources();

        // ContextCompat resolves the drawable through the context, including on older API levels.
        target._DIVIDE = ContextCompat.getDrawable(context, R.drawable.divider_line_cd7d7d7);
        target._HOTEL_STAR = resources.getString(R.string._hotel_stars);
    }

    @Override
    public final void unbind() {

        // A repeated unbind throws because target is already null.
        HotelV2Tag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mRating = null;
        target.mTitlePanel = null;
        target.mTitle = null;
        target.mImage = null;
        // _DIVIDE and _HOTEL_STAR stay set, and the recycler view's adapter and decoration are not
        // touched here.
        target.mRecyclerView = null;

        searchHotelsItemView.setOnClickListener(null);
        searchHotelsItemView = null;
    }
}
