/*
 * Finds the operation tag's five views in the item view and reads its two format strings from
 * resources. The AI label and the add-cities control both send clicks through debouncing listeners
 * to the same click method. unbind clears the views and removes both listeners.
 */
package com.talraria.app.feature.trip.container.adapter.tag.review;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class TripContainerYearReviewOperationTag_ViewBinding extends Tag_ViewBinding {
    private TripContainerYearReviewOperationTag target;

    private View viewCreatedByAI;
    private View viewAddCities;

    public TripContainerYearReviewOperationTag_ViewBinding(final TripContainerYearReviewOperationTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        // The view is found first as a plain View, since the click listener needs it, and then
        // cast to TextView. A failed cast throws an exception naming mCreatedByAI.
        target.mCreatedByAI = Utils.castView(Utils.findRequiredView(source, R.id.createdByAI, "field 'mCreatedByAI' and method 'click'"), R.id.createdByAI, "field 'mCreatedByAI'", TextView.class);
        viewCreatedByAI = target.mCreatedByAI;
        viewCreatedByAI.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.click(v);
            }
        });
        target.mAppendCities = Utils.findRequiredViewAsType(source, R.id.appendCities, "field 'mAppendCities'", TextView.class);
        target.mAddCities = Utils.findRequiredView(source, R.id.addCities, "field 'mAddCities' and method 'click'");
        viewAddCities = target.mAddCities;
        viewAddCities.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.click(v);
            }
        });
        target.mAddCitiesTitle = Utils.findRequiredView(source, R.id.addCitiesTitle, "field 'mAddCitiesTitle'");

        // The two format strings are read once here from the item view's resources, and updateView
        // formats with these stored copies.
        Resources res = source.getContext().getResources();

        target.FORMAT_DESC = res.getString(R.string._description_year_review);
        target.FORMAT_DESC_NO_TRIPS = res.getString(R.string._description_year_review_no_trip);
    }

    @Override
    public final void unbind() {
        TripContainerYearReviewOperationTag target = this.target;
        if (target == null) {
            AppLogger.reportError("Bindings already cleared.");
            return;
        }

        this.target = null;

        target.mDescription = null;
        target.mCreatedByAI = null;
        target.mAppendCities = null;
        target.mAddCities = null;
        target.mAddCitiesTitle = null;

        // Both listeners are removed and their references dropped, so neither view can call click
        // on the cleared tag.
        viewCreatedByAI.setOnClickListener(null);
        viewCreatedByAI = null;
        viewAddCities.setOnClickListener(null);
        viewAddCities = null;
    }
}
