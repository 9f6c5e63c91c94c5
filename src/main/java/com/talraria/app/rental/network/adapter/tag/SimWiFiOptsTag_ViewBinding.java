/*
 * Wires the options row's views into the tag's fields by id: the luggage and seat spinners are
 * optional, while the other spinners, the date label and the search view are required. The date
 * label and search view both get debouncing click listeners that call the tag's onClick, which
 * decides by view id. unbind clears every field and listener and throws on a second call.
 */
package com.talraria.app.rental.network.adapter.tag;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag_ViewBinding;

public class SimWiFiOptsTag_ViewBinding extends RentalTag_ViewBinding {

    private SimWiFiOptsTag target;

    private View startDatePickerView;

    private View searchView;

    public SimWiFiOptsTag_ViewBinding(SimWiFiOptsTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mCarRentalLuggage = Utils.findOptionalViewAsType(source, R.id.rentLuggage, "field 'mCarRentalLuggage'", Spinner.class);
        target.mCarRentalSeat = Utils.findOptionalViewAsType(source, R.id.rentSeat, "field 'mCarRentalSeat'", Spinner.class);
        target.mRentalDays = Utils.findRequiredViewAsType(source, R.id.rentDays, "field 'mRentalDays'", Spinner.class);
        target.mDestination = Utils.findRequiredViewAsType(source, R.id.destinationSpinner, "field 'mDestination'", Spinner.class);
        target.mProduct = Utils.findRequiredViewAsType(source, R.id.productSpinner, "field 'mProduct'", Spinner.class);

        // The date label is looked up once as a plain View for its click listener, then cast to
        // TextView for the field.
        View view = Utils.findRequiredView(source, R.id.startDatePickerDate, "field 'mDateTime' and method 'onClick'");
        target.mDateTime = Utils.castView(view, R.id.startDatePickerDate, "field 'mDateTime'", TextView.class);
        startDatePickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        // The search view is kept as a plain View, since only its enabled state and clicks are
        // used.
        view = Utils.findRequiredView(source, R.id.simWiFiSearch, "field 'mSimWiFilSearchBtn' and method 'onClick'");
        target.mSimWiFilSearchBtn = view;
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * The target is cleared first, so a repeated unbind fails at the null check instead of
     * clearing twice.
     */
    @Override
    public final void unbind() {
        SimWiFiOptsTag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCarRentalLuggage = null;
        target.mCarRentalSeat = null;
        target.mRentalDays = null;
        target.mDestination = null;
        target.mProduct = null;
        target.mDateTime = null;
        target.mSimWiFilSearchBtn = null;

        // Listeners are removed before the view references are dropped so the views no longer call
        // back into the tag.
        startDatePickerView.setOnClickListener(null);
        startDatePickerView = null;

        searchView.setOnClickListener(null);
        searchView = null;
    }
}
