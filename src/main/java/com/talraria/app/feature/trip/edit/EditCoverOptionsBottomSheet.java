/*
 * Offers a bottom sheet with two cover choices and a cancel button, and reports the choice once
 * the sheet closes. A click only records the chosen item and dismisses the sheet. onDismiss then
 * passes the trip and item to the callback and resets the item, so each dismissal reports one
 * result.
 */
package com.talraria.app.feature.trip.edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talraria.app.R;
import com.talraria.app.request.TripRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EditCoverOptionsBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment
        implements View.OnClickListener {

    public interface Callback {
        void onOptionSelected(TripRequest trip, @Item int item);

        @IntDef({Item.CANCEL, Item.DEFAULT, Item.ALBUM})
        @Retention(RetentionPolicy.SOURCE)
        @interface Item {
            int CANCEL = -1;
            int DEFAULT = 0;
            int ALBUM = 1;
        }
    }

    private BottomSheetBehavior<View> mBehavior;

    @Nullable
    private Callback mCallback;

    @Nullable
    private TripRequest mTrip;

    @Callback.Item
    private int mCurrentItem = -1;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setTrip(@Nullable TripRequest trip) {
        mTrip = trip;
    }

    @Override
    public void onClick(View v) {
        int selectedItem;
        // The cancel button has no case of its own and falls to the default, as does any other
        // view id.
        switch (v.getId()) {
            case R.id.opt1:
                selectedItem = Callback.Item.DEFAULT;
                break;
            case R.id.opt2:
                selectedItem = Callback.Item.ALBUM;
                break;
            default:
                selectedItem = Callback.Item.CANCEL;
                break;
        }
        mCurrentItem = selectedItem;
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        com.google.android.material.bottomsheet.BottomSheetDialog dialog =
                (com.google.android.material.bottomsheet.BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View contentView = View.inflate(getContext(), R.layout.frag_trip_cover_options, null);
        dialog.setContentView(contentView);

        contentView.findViewById(R.id.opt1).setOnClickListener(this);
        contentView.findViewById(R.id.opt2).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);

        // The behavior belongs to the sheet container that wraps the content view, so it is taken
        // from the parent after setContentView.
        mBehavior = BottomSheetBehavior.from(((View) contentView.getParent()));

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCallback != null) {
            mCallback.onOptionSelected(mTrip, mCurrentItem);
        }
        // Reset after reporting, so a later showing of the same fragment does not repeat the old
        // choice.
        mCurrentItem = Callback.Item.CANCEL;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateDialog runs before onStart, so mBehavior is set by now; expanding shows the
        // whole sheet at once instead of at its peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
