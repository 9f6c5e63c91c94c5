/*
 * Drives a pick-up / drop-off panel: a radio group chooses the direction and a RecyclerView shows
 * the matching service types through CarRentalPickUpServiceAdapter. The chosen direction, points
 * of interest and date range live in one CarRentalPickUpOptions object, which createResultsIntent
 * hands to the results screen under the "_DATA" extra. Radio changes go through PickUpTypeListener
 * to updateServiceTypes, which swaps the adapter's type list and writes the new direction back
 * into the options. updateView builds or refreshes the adapter from those options.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag;
import com.talraria.app.rental.car.CarRentalActivity;
import com.talraria.app.rental.car.CarRentalPickUpOptionalPicker;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.CarRentalPickUpResultsActivity;
import com.talraria.app.rental.car.adapter.CarRentalPickUpServiceAdapter;
import com.talraria.app.shop.DatePickerRange;

import java.util.List;

public class CarRentalPickUpTag extends RentalTag {

    @BindView(R.id.radioGroupPanel)                 RadioGroup                              mRadioPanel;
    @BindView(R.id.recyclerView)                    RecyclerView                            mRecyclerView;

    /**
     * Created by the first updateView call that finds options present; until then
     * updateServiceTypes returns without doing anything.
     */
    private CarRentalPickUpServiceAdapter mAdapter;
    
    private CarRentalPickUpOptions mOpts;

    public CarRentalPickUpTag(Context context, View view, CarRentalPickUpOptions options, CarRentalPickUpOptionalPicker optionalPicker) {
        super(context, view, optionalPicker);
        mOpts = options;

        // The listener is attached before the radio check below, so if that check changes the
        // selection, updateServiceTypes runs and keeps the options and the list in step.
        setupListeners();
        // Builds the adapter first, because updateServiceTypes returns early while the adapter is
        // still null.
        updateView(0, null);

        mRadioPanel.check(mOpts.type() == Type.PICK_UP ? R.id.pickUp : R.id.dropOff);
    }

    /**
     * Starts from fresh options and builds no adapter, so the list stays empty and radio changes
     * have no effect until updateView is called.
     */
    public CarRentalPickUpTag(CarRentalActivity activity, ViewGroup viewGroup, CarRentalActivity callback) {
        super(R.layout.adapter_item_car_rental_pick_up_panel, activity, callback, viewGroup);
        mOpts = new CarRentalPickUpOptions();
        setupListeners();
    }

    /**
     * Maps the checked radio id to a direction: only R.id.dropOff means drop-off, and any other
     * id, such as R.id.pickUp, means pick-up. Rows 0 to types.length - 1 are marked changed, and
     * the options are updated last.
     */
    public static void updateServiceTypes(CarRentalPickUpTag tag, int checkId) {
        CarRentalPickUpServiceAdapter adapter = tag.mAdapter;
        if (adapter == null) {
            return;
        }

        final boolean select = checkId == R.id.dropOff;
        final int[] types = select ? CarRentalPickUpServiceAdapter.TYPES_DROP_OFF : CarRentalPickUpServiceAdapter.TYPES_PICK_UP;
        adapter.setTypes(types);
        adapter.notifyItemRangeChanged(0, types.length);

        tag.mOpts.setType(select ?  Type.DROP_OFF : Type.PICK_UP);
    }

    public final Intent createResultsIntent(CarRentalActivity activity) {
        return new Intent(activity, CarRentalPickUpResultsActivity.class).putExtra("_DATA", mOpts);
    }

    public final CarRentalPickUpOptions getOpts() {
        return mOpts;
    }

    public final void setupListeners() {
        mRadioPanel.setOnCheckedChangeListener(new PickUpTypeListener(this));
    }

    public final void setPois(List pois) {
        mOpts.setCountries(pois);
    }

    public final void setDateRange(DatePickerRange range) {
        mOpts.setDayPickerRange(range);
    }

    @Override
    public final void updateView(int position, Object itemData) {
        if (mOpts == null) { return; }

        final boolean select = mOpts.type() == Type.PICK_UP;
        final int[] types = select ? CarRentalPickUpServiceAdapter.TYPES_PICK_UP : CarRentalPickUpServiceAdapter.TYPES_DROP_OFF;

        if (mAdapter == null) {
            mRecyclerView.setAdapter(mAdapter = new CarRentalPickUpServiceAdapter(getContext(), types, mOpts, getOnClickListener()));
        } else {
            mAdapter.setTypes(types);
            mAdapter.setCountries(mOpts.getCountries());
            mAdapter.notifyItemRangeChanged(0, types.length);
        }
    }

    /**
     * Direction codes stored in the options and compared in updateView and updateServiceTypes.
     */
    public @interface Type {
        int PICK_UP = 1;
        int DROP_OFF = 2;
    }
}
