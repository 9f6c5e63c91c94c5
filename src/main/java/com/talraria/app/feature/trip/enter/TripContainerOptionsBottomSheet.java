/*
 * Shows a bottom sheet of actions for one trip container and reports the chosen action through
 * Callback. The caller sets the container, the group flag and the callback before the dialog is
 * created, because onCreateDialog reads the group flag to hide two options and relabel a third. A
 * tap stores the matching Item code and dismisses the sheet. onDismiss then passes that code, or
 * Cancel when the sheet closed without a tap, to the callback and resets it.
 */
package com.talraria.app.feature.trip.enter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.request.TripContainerRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class TripContainerOptionsBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateDialog and used in onStart, which the fragment lifecycle runs afterwards.
     */
    private BottomSheetBehavior<View> mBehavior;
    private TripContainerRequest.TripContainer mTripContainer;
    private boolean mIsTripGroup;

    private Callback mCallback;
    /**
     * Starts as Cancel, so closing the sheet by back press, outside tap or swipe reports Cancel.
     */
    private int mCurrentItem = Callback.Item.Cancel;

    public interface Callback {

        /**
         * These codes are passed as the item argument; Cancel (-1) means no option was chosen.
         */
        @interface Item {
            int Group = 0;
            int Share = 1;
            int Copy = 2;
            int Delete = 3;
            int ChangeCover = 4;
            int Cancel = -1;
        }

        /**
         * Called once per dismissal with the container and group flag that were set on the sheet.
         */
        void onOptionSelected(TripContainerRequest.TripContainer container, boolean isTripGroup, int item);
    }

    public final void setCallback(Callback callback) {
        mCallback = callback;
    }

    public final void setTripContainer(TripContainerRequest.TripContainer container) {
        mTripContainer = container;
    }

    public final void setIsTripGroup(boolean isTripGroup) {
        mIsTripGroup = isTripGroup;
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
        // Groups hide opt1 (change cover) and opt2 (group), as mapped in onClick.
        opt.setVisibility(mIsTripGroup ? View.GONE : View.VISIBLE);
        contentView.findViewById(R.id.opt2).setOnClickListener(this);
        contentView.findViewById(R.id.opt2).setVisibility(mIsTripGroup ? View.GONE : View.VISIBLE);
        contentView.findViewById(R.id.opt3).setOnClickListener(this);
        contentView.findViewById(R.id.opt4).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        opt = contentView.findViewById(R.id.opt5);
        opt.setOnClickListener(this);

        // For groups the same opt5 view reads as leave group, yet onClick still reports Delete;
        // the isTripGroup argument lets the receiver tell the two apart.
        if (mIsTripGroup) {
            ((TextView) opt).setText(R.string.leave_group);
            ((TextView) opt).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left, 0, 0, 0);
        }

        // The content's parent is the sheet view that the dialog wrapped it in, which carries the
        // behavior needed to expand it.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());

        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the view id decides the code; the cancel view and any other id fall to default and
        // report Cancel.
        switch (v.getId()) {
            case R.id.opt1: {
                mCurrentItem = Callback.Item.ChangeCover;
                break;
            }

            case R.id.opt2: {
                mCurrentItem = Callback.Item.Group;
                break;
            }

            case R.id.opt3: {
                mCurrentItem = Callback.Item.Share;
                break;
            }

            case R.id.opt4: {
                mCurrentItem = Callback.Item.Copy;
                break;
            }

            case R.id.opt5: {
                mCurrentItem = Callback.Item.Delete;
                break;
            }

            default: {
                mCurrentItem = Callback.Item.Cancel;
                break;
            }
        }

        // Reporting happens in onDismiss, not here, so every way of closing reaches the callback
        // through one path.
        dismiss();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (null != mCallback) {
            mCallback.onOptionSelected(mTripContainer, mIsTripGroup, mCurrentItem);
        }

        // Reset so that a later dismissal without a tap does not resend the previous choice.
        mCurrentItem = Callback.Item.Cancel;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Opens the sheet fully expanded instead of at its peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
