/*
 * Shows a bottom sheet with a delete option and a cancel option, and reports the choice once, when
 * the sheet is dismissed. A click records which option was tapped and dismisses the sheet.
 * onDismiss then passes the recorded choice to the callback and resets it to cancel, so closing
 * the sheet any other way reports cancel. The sheet is fully expanded when it starts.
 */
package com.talraria.app.feature.comments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IntDef;

import com.talraria.app.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CommentsOptsBottomSheet extends BottomSheetDialogFragment  implements View.OnClickListener {

    public interface Callback {

        @IntDef({
                Item.Delete,
                Item.Cancel
        })
        @interface Item {
            // Only these two values are ever recorded or reported.
            int Delete = 0,
                    Cancel = -1;
        }

        void onItemSelected(@Item int item);
    }

    private Callback mCallback;
    private BottomSheetBehavior<View> mBehavior;
    /**
     * Starts as cancel and returns to cancel after every dismissal, so a stale delete is never
     * reported twice.
     */
    private int mCurrentItem = Callback.Item.Cancel;

    @Override
    public void onClick(View view) {
        // Any view other than opt1, the cancel button included, yields cancel.
        mCurrentItem = view.getId() == R.id.opt1 ? Callback.Item.Delete : Callback.Item.Cancel;
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        @SuppressLint("InflateParams") View contentView = View.inflate(getContext(), R.layout.frag_comments_options, null);

        dialog.setContentView(contentView);
        contentView.findViewById(R.id.opt1).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);

        // The behavior is looked up on the container that setContentView placed the content view
        // in, so this must follow that call.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Without a callback the choice is dropped, but it is still reset.
        if (mCallback != null) {
            mCallback.onItemSelected(mCurrentItem);
        }
        mCurrentItem = Callback.Item.Cancel;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on onCreateDialog having set mBehavior before the fragment starts.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public CommentsOptsBottomSheet setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }
}
