/*
 * Shows a full-screen bottom sheet for editing a CarRentalOptions object and reports the outcome
 * through a callback when the sheet closes. onCreate builds one CarRentalOptsTag around an
 * inflated layout, or reuses the one it already holds, and detaches that tag's view from any
 * earlier parent; onCreateView then hands back the same view. Tapping the search control marks the
 * result as submitted and commits seat and luggage counts before dismissing. onDismiss passes that
 * flag and the options object to the callback, then clears the flag so a later close reports false
 * unless search is tapped again.
 */
package com.talraria.app.rental.car;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.DialogFragment;

import com.talraria.app.R;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalMapPoiOperator;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalOptsTag;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CarRentalOptionalPicker extends BottomSheetDialogFragment implements View.OnClickListener {

    public interface CarRentalOptionalPickerCallback {
        void onPicked(boolean submit, CarRentalOptions options);
    }

    private CarRentalOptions mCarRentalOptions;
    private CarRentalOptsTag mCarRentalOptsTag;
    private CarRentalMapPoiOperator mCarRentalMapPoiOperator;
    private CarRentalOptionalPickerCallback mCallback;
    /**
     * Set only by the search tap; read and cleared in onDismiss, so it describes just the current
     * showing.
     */
    private boolean mIsSubmit;

    public CarRentalOptionalPicker(CarRentalOptions carRentalOptions, CarRentalMapPoiOperator poiOperator, CarRentalOptionalPickerCallback callback) {
        mCarRentalOptions = carRentalOptions;
        mCarRentalMapPoiOperator = poiOperator;
        mCallback = callback;
    }

    /** For the system when it restores the sheet; such a sheet has no options and closes in onCreate. */
    public CarRentalOptionalPicker() {
        this(null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.carRentalSearch:
                mIsSubmit = true;
                // Counts are applied before dismiss() because onDismiss hands the options to the
                // callback right after.
                if (mCarRentalOptsTag != null) mCarRentalOptsTag.applySeatAndLuggageCounts();
                dismiss();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without options there is nothing to edit, so no dialog is shown and the sheet closes at
        // once; the tag stays null, which makes onCreateView return null.
        if( mCarRentalOptions == null ) { setShowsDialog(false); dismiss(); return; }
        CarRentalOptsTag optsTag = mCarRentalOptsTag;

        if( optsTag == null ) {
            CarRentalOptions carRentalOptions = mCarRentalOptions;
            CarRentalMapPoiOperator poiOperator = mCarRentalMapPoiOperator;

            View container = LayoutInflater.from(getContext()).inflate(R.layout.frag_car_rental_optional_picker, null);
            optsTag = new CarRentalOptsTag(getContext(), container, carRentalOptions, this);
            optsTag.setMapPoiOperator(poiOperator);
        }

        mCarRentalOptsTag = optsTag;

        View view = mCarRentalOptsTag.itemView;

        ViewParent viewParent = view.getParent();

        // A reused tag's view can still belong to the previous dialog's hierarchy, and Android
        // refuses to add a view that already has a parent.
        if( viewParent != null ) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(view);
        }

        // DialogFragment reads the style when it builds the dialog, so it must be set here in
        // onCreate, before that happens.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogThemeFullScreen);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mCarRentalOptsTag == null ? null :
                mCarRentalOptsTag.itemView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        CarRentalOptionalPickerCallback callback;

        // The same options object given to the constructor is reported whether or not search was
        // tapped; submit tells the two cases apart.
        if( (callback = mCallback) != null ) callback.onPicked(mIsSubmit, mCarRentalOptions);

        mIsSubmit = false;
    }
}
