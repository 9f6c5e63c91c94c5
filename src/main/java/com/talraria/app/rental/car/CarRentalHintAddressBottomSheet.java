/*
 * Shows a full-screen bottom sheet that lists address hints in a RecyclerView and reports the
 * tapped one to a callback. setAddresses must be called before the dialog is built, since
 * onCreateDialog hands the list and the remembered selection to the adapter. A tap records the row
 * position, sends that index with its address, and dismisses the sheet. The index is passed to the
 * adapter again on the next showing, until resetSelectedIndex sets it back to 0.
 */
package com.talraria.app.rental.car;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.rental.car.adapter.CarRentalHintAddressAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class CarRentalHintAddressBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    public CarRentalHintAddressBottomSheet(CarRentalBookingCallbacks callback) {
        mCallback = callback;
    }

    /** For the system when it restores the sheet; such a sheet has no callback and closes in onCreate. */
    public CarRentalHintAddressBottomSheet() {
        this(null);
    }

    /**
     * Row of the last tapped address; 0 until a tap or after a reset.
     */
    private int mSelectedIndex;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private final CarRentalHintAddressBottomSheetCallback mCallback;

    private List<String> mAddresses;

    public interface CarRentalHintAddressBottomSheetCallback {
        /**
         * Receives the tapped row's index and its address string.
         */
        void onAddressSelected(int index, String address);
    }

    public final void setAddresses(List<String> list) {
        mAddresses = list;
    }

    public final void resetSelectedIndex() {
        mSelectedIndex = 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hintAddress:
                // The position comes from the Tag on the clicked row and indexes mAddresses, so
                // the list must not change while the sheet is open.
                mSelectedIndex = ((Tag) view.getTag()).getBindingAdapterPosition();
                mCallback.onAddressSelected(mSelectedIndex, mAddresses.get(mSelectedIndex));
                dismiss();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogThemeFullScreen);
        if (mCallback == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.frag_car_rental_hints_address, null);

        dialog.setContentView(contentView);

        ButterKnife.bind(this, contentView);

        // The sheet itself listens for row clicks.
        CarRentalHintAddressAdapter adapter = new CarRentalHintAddressAdapter(getContext(), this);

        adapter.setSelectedIndex(mSelectedIndex);
        adapter.setAddresses(mAddresses);

        mRecyclerView.setAdapter(adapter);

        return dialog;
    }
}
