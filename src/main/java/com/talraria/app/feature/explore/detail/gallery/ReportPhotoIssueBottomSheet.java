/*
 * Bottom sheet asking whether to report a photo issue, which passes the user's choice to a
 * Callback that the host sets beforehand. A click stores the chosen item and dismisses the sheet.
 * onDismiss then reports that item and resets it to CANCEL, so a dismissal that did not come from
 * a button, such as a swipe, reports CANCEL. The sheet's BottomSheetBehavior is captured when the
 * dialog is built and used in onStart to open the sheet fully expanded.
 */
package com.talraria.app.feature.explore.detail.gallery;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.talraria.app.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;


public class ReportPhotoIssueBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    private BottomSheetBehavior<View> mBehavior;
    /**
     * Holds the pending choice between a click and the dismissal, and defaults to CANCEL.
     */
    private int mCurrentItem = Callback.Item.CANCEL;
    private Callback mCallback;

    public final void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than opt1, which in practice is the cancel button, maps to
        // CANCEL.
        mCurrentItem = view.getId() == R.id.opt1 ? Callback.Item.ERROR : Callback.Item.CANCEL;
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        com.google.android.material.bottomsheet.BottomSheetDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View view = View.inflate(getContext(), R.layout.frag_report_photo_issue, null);
        dialog.setContentView(view);

        view.findViewById(R.id.opt1).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        // The content view's parent is the sheet container only after setContentView, so this
        // lookup must follow it.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior = behavior;

        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mCallback != null) {
            mCallback.onItemSelected(mCurrentItem);
        }
        // Resetting the choice means a later showing of the same instance starts from CANCEL
        // again.
        mCurrentItem = Callback.Item.CANCEL;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Relies on onCreateDialog having already run, which DialogFragment guarantees before
        // onStart, so mBehavior is set.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public interface Callback {

        /**
         * Item ids passed to onItemSelected: CANCEL is -1 and ERROR is 0.
         */
        @interface Item {
            int CANCEL = -1;
            int ERROR = 0;
        }

        void onItemSelected(int itemId);
    }
}
