/*
 * Attaches the hot-hotels row's title and list to their fields. It also sends taps on the "more"
 * view to the row's click method through a debouncing listener. unbind clears the fields and
 * detaches that listener, and it can run only once.
 */
package com.talraria.app.rental.hotels.adapter.landing;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class HotelHotLayoutTag_ViewBinding extends Tag_ViewBinding {
    private HotelHotLayoutTag target;
    private View landingHotelMoreView;

    public HotelHotLayoutTag_ViewBinding(HotelHotLayoutTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        View view;

        // These lookups throw if the layout lacks a TextView or a RecyclerView under these ids.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The "more" view is not stored on the target, only here, because it exists only to take
        // clicks.
        view = Utils.findRequiredView(source, R.id.landingHotelMore, "method 'click'");
        landingHotelMoreView = view;
        // ButterKnife's debouncing listener ignores repeated clicks that arrive before it enables
        // clicks again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public final void unbind() {
        HotelHotLayoutTag target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTitle = null;
        target.mRecyclerView = null;

        // Removing the listener keeps later taps from calling click on a row that is no longer
        // bound.
        landingHotelMoreView.setOnClickListener(null);
        landingHotelMoreView = null;

    }
}
