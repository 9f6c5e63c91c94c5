/*
 * Shows a bottom sheet whose content is a CarRentalPickUpTag built over the given pick-up options,
 * and reports back when the sheet closes. Pressing the search button marks the sheet as submitted
 * and dismisses it. onDismiss then passes that flag and the same options object to the callback,
 * and resets the flag so a later dismissal without search reports false. The tag and its view are
 * made once per fragment instance and reused if onCreate runs again.
 */
package com.talraria.app.rental.car;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talraria.app.R;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalPickUpTag;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CarRentalPickUpOptionalPicker extends BottomSheetDialogFragment implements View.OnClickListener {

    private CarRentalPickUpOptions mCarRentalPickUpOpts;
    private CarRentalPickUpTag mCarRentalPickUpOptsTag;

    /**
     * True only between a search click and the next dismissal.
     */
    private boolean mIsSubmit;
    private CarRentalPickUpOptionalPickerCallback mCallback;

    public CarRentalPickUpOptionalPicker(CarRentalPickUpOptions opts, CarRentalPickerCallback callback) {
        this.mCarRentalPickUpOpts = opts;
        this.mCallback = callback;
    }

    /** For the system when it restores the sheet; such a sheet has no options and closes in onCreate. */
    public CarRentalPickUpOptionalPicker() {
        this(null, null);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        switch (id){
            case R.id.carRentalPickUpSearch:
                mIsSubmit = true;
                dismiss();
                break;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning the dialog off before dismissing keeps the fragment from building a dialog for a
        // sheet that has nothing to show.
        if (mCarRentalPickUpOpts == null) { setShowsDialog(false); dismiss(); return; }

        if (mCarRentalPickUpOptsTag == null) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.frag_car_rental_pick_up_optional_picker, null);
            mCarRentalPickUpOptsTag = new CarRentalPickUpTag(getContext(), view, mCarRentalPickUpOpts, this);
        }

        // The tag view is reused, so detach it from any previous parent
        View itemView = mCarRentalPickUpOptsTag.itemView;
        // A view that still has a parent cannot be added to the new dialog's layout; adding it
        // would throw.
        ViewGroup p = (ViewGroup) itemView.getParent();
        if (p != null){
            p.removeView(itemView);
        }

        int style = STYLE_NORMAL;
        // Set in onCreate so the style is in place before the dialog is created.
        setStyle(style, com.talraria.app.R.style.CustomBottomSheetDialogThemeFullScreen);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mCarRentalPickUpOptsTag == null) {
            // Reached only when onCreate closed the sheet for lack of options.
            return null;
        }

        return mCarRentalPickUpOptsTag.itemView;
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // A sheet built without a callback reports no result when it closes.
        if (mCallback != null) {
            mCallback.onOptionalPicked(mIsSubmit, mCarRentalPickUpOpts);
        }

        mIsSubmit = false;
    }

    public interface CarRentalPickUpOptionalPickerCallback {
        void onOptionalPicked(boolean isSubmit, CarRentalPickUpOptions options);
    }

}
