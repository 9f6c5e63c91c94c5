/*
 * Shows a bottom-sheet menu of actions for one trip and reports the chosen action after the sheet
 * closes. A click only records the matching Callback.Item and dismisses. onDismiss then passes the
 * stored trip and item to the callback and resets the choice to Cancel, so closing by back or an
 * outside tap reports Cancel. setTrip, setCallback and setTripGroup must be called before the
 * dialog is created, since onCreateDialog fixes which rows show. onStart uses the behavior
 * captured there.
 */
package com.talraria.app.feature.trip.enter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.request.TripRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class OptionsBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    private Callback mCallback;
    /**
     * Stays Cancel unless a listed option is clicked; onDismiss reports whatever value is here.
     */
    private int mCurrentItem = Callback.Item.Cancel;
    private TripRequest mTrip;
    private BottomSheetBehavior<View> mBehavior;
    private boolean mIsTripGroup;

    public final void setCallback(Callback callback) {
        mCallback = callback;
    }

    public final void setTrip(TripRequest trip) {
        mTrip = trip;
    }

    public final void setTripGroup() {
        mIsTripGroup = true;
    }

    @Override
    public void onClick(View view) {
        // Ids not matched below, including the cancel row, leave the choice as Cancel.
        int item = Callback.Item.Cancel;
        switch (view.getId()) {
            case R.id.opt1:
                item = Callback.Item.ChangeCover;
                break;
            case R.id.opt2:
                item = Callback.Item.Group;
                break;
            case R.id.opt3:
                item = Callback.Item.Share;
                break;
            case R.id.opt4:
                item = Callback.Item.Copy;
                break;
            case R.id.opt5:
                item = Callback.Item.Delete;
                break;
        }
        mCurrentItem = item;
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.frag_trip_options, null);
        dialog.setContentView(contentView);

        View opt = contentView.findViewById(R.id.opt1);
        opt.setOnClickListener(this);
        // In group mode this row and the opt2 row below are both hidden, so neither ChangeCover
        // nor Group can be chosen.
        opt.setVisibility(mIsTripGroup ? View.GONE : View.VISIBLE);

        opt = contentView.findViewById(R.id.opt2);
        opt.setOnClickListener(this);
        opt.setVisibility(mIsTripGroup == false ? View.VISIBLE : View.GONE);

        contentView.findViewById(R.id.opt3).setOnClickListener(this);
        contentView.findViewById(R.id.opt4).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);

        opt = contentView.findViewById(R.id.opt5);
        opt.setOnClickListener(this);

        // In group mode the delete row is relabelled as leaving the group, yet a click on it still
        // reports Item.Delete.
        if (mIsTripGroup) {
            ((TextView) opt).setText(R.string.leave_group);
            ((TextView) opt).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left, 0, 0, 0);
        }

        // The content view's parent is the sheet container that carries the BottomSheetBehavior.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());

        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mCallback != null) {
            mCallback.onItemSelected(mTrip, mCurrentItem);
        }

        // The reset means a reused sheet that is dismissed without a click reports Cancel, not the
        // previous choice.
        mCurrentItem = Callback.Item.Cancel;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Opens the sheet fully expanded instead of peeking. This needs mBehavior, which
        // onCreateDialog sets before onStart runs.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public interface Callback {

        @interface Item {
            /**
             * Cancel is -1 and the actions run from 0 to 4, so a receiver can tell "no choice"
             * from any action by the sign alone.
             */
            int Cancel = -1;

            int Group = 0;
            int Share = 1;
            int Copy = 2;
            int Delete = 3;
            int ChangeCover = 4;
        }

        void onItemSelected(TripRequest trip, @Item int item);
    }
}
