/*
 * Wires each option row of the add-place sheet, plus the cancel button, to the sheet's onClick,
 * and undoes that wiring in unbind. The constructor looks up each view by id in the inflated
 * layout, keeps it in a field and sets a debouncing listener on it; unbind clears the target,
 * removes every listener and drops the view references.
 */
package com.talraria.app.feature.trip.options;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TripAddPlaceOptionsBottomSheet_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared in unbind; a null value marks the bindings as already
     * released.
     */
    private TripAddPlaceOptionsBottomSheet target;

    /**
     * Each view is kept only so unbind can detach its listener.
     */
    private View viewMyCollections;
    private View viewSearchAttractions;
    private View viewImportFromGoogleMap;
    private View viewOfHotel;
    private View viewCreateNewLocation;
    private View viewFromBooking;
    private View viewUnconfirmedSchedule;
    private View viewCancel;

    public TripAddPlaceOptionsBottomSheet_ViewBinding(final TripAddPlaceOptionsBottomSheet target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is absent from the layout,
        // naming the bound method in the message, so every listed row must exist in the layout
        // even when it is hidden.
        view = Utils.findRequiredView(source, R.id.add_place_options_my_collections, "method 'onClick'");
        viewMyCollections = view;
        // DebouncingOnClickListener drops further clicks until its reset runs on the main thread,
        // so a quick double tap does not reach onClick twice before the sheet is dismissed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All eight rows route to the same onClick, which tells them apart by view id.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_place_options_search_attractions, "method 'onClick'");
        viewSearchAttractions = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_import_from_google_map, "method 'onClick'");
        viewImportFromGoogleMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_place_options_of_hotel, "method 'onClick'");
        viewOfHotel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_place_options_create_a_new_location, "method 'onClick'");
        viewCreateNewLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_place_options_from_booking, "method 'onClick'");
        viewFromBooking = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_unconfirmed_schedule, "method 'onClick'");
        viewUnconfirmedSchedule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The anonymous listeners hold their own reference to the sheet, so detaching them is what
        // stops a later click from calling into it after unbind.
        viewMyCollections.setOnClickListener(null);
        viewMyCollections = null;
        viewSearchAttractions.setOnClickListener(null);
        viewSearchAttractions = null;
        viewImportFromGoogleMap.setOnClickListener(null);
        viewImportFromGoogleMap = null;
        viewOfHotel.setOnClickListener(null);
        viewOfHotel = null;
        viewCreateNewLocation.setOnClickListener(null);
        viewCreateNewLocation = null;
        viewFromBooking.setOnClickListener(null);
        viewFromBooking = null;
        viewUnconfirmedSchedule.setOnClickListener(null);
        viewUnconfirmedSchedule = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
