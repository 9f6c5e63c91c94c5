/*
 * Sets the activity's three view fields and click listeners when constructed, and clears them in
 * unbind, which may run only once. Every click reaches TripPoiExistActivity.onClick through a
 * DebouncingOnClickListener, so the activity's switch on view id decides what happens.
 */
package com.talraria.app.feature.trip.options;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;

/**
 * Binds the three views and the click handler of create, cancel, outside and use_exist_poi to
 * TripPoiExistActivity. unbind() releases them.
 */
public class TripPoiExistActivity_ViewBinding implements Unbinder {

    private TripPoiExistActivity target;
    private View createNewAttractionView;
    private View cancelView, outsideView, useExistPoiView;

    public TripPoiExistActivity_ViewBinding(final TripPoiExistActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all three views.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mPoiMsgName = Utils.findRequiredViewAsType(source, R.id.poi_name, "field 'mPoiMsgName'", AppCompatTextView.class);
        target.mPoiImage = Utils.findRequiredViewAsType(source, R.id.poi_img, "field 'mPoiImage'", TalrariaImageView.class);

        // The description string only names the bound method in the error raised when the view is
        // missing.
        createNewAttractionView = Utils.findRequiredView(source, R.id.create_a_new_attraction, "method 'onClick'");
        createNewAttractionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        outsideView = Utils.findRequiredView(source, R.id.outside, "method 'onClick'");
        useExistPoiView = Utils.findRequiredView(source, R.id.use_exist_poi, "method 'onClick'");
        // The three views get the same behaviour, but each receives its own listener instance.
        for (View view : new View[]{cancelView, outsideView, useExistPoiView}) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        TripPoiExistActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields is what lets onQueryResult detect that the views are gone.
        target.mSwipeRefreshLayout = null;
        target.mPoiMsgName = null;
        target.mPoiImage = null;

        // Removing the listeners keeps late clicks from reaching the unbound activity.
        createNewAttractionView.setOnClickListener(null);
        createNewAttractionView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        outsideView.setOnClickListener(null);
        outsideView = null;
        useExistPoiView.setOnClickListener(null);
        useExistPoiView = null;
    }
}
