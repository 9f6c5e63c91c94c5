/*
 * When one of the option views is tapped, the choice is recorded and the sheet is dismissed.
 * onDismiss then reports the choice to the callback and resets it to CANCEL, so closing the sheet
 * any other way reports CANCEL. setHideAttraction must be called before the dialog is built,
 * because it decides whether the hide option or the show option is visible.
 */
package com.talraria.app.feature.journals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.talraria.app.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom-sheet menu shown in edit mode when the user taps a journal cell.
 * Options: change POI, hide attraction, show attraction, cancel.
 */
public class CreateJournalDetailOptBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Values passed to onItemSelected. CANCEL is -1, and the three actions are 0, 1 and 2.
     */
    public interface Callback {
        void onItemSelected(@Item int item);

        @interface Item {
            int CANCEL = -1;
            int CHANGE_POI = 0;
            int HIDE_ATTRACTION = 1;
            int SHOW_ATTRACTION = 2;
        }
    }

    private Callback mCallback;

    /**
     * Holds the pending choice between the click and onDismiss, and is reset to CANCEL after each
     * report.
     */
    private int mCurrentItem = Callback.Item.CANCEL;

    private BottomSheetBehavior<View> mBehavior;

    private boolean mIsHideAttraction;

    public final void setCallback(JournalDetailOptCallback callback) {
        mCallback = callback;
    }

    public final void setHideAttraction(boolean isHideAttraction) {
        mIsHideAttraction = isHideAttraction;
    }

    @Override
    public void onClick(View view) {
        // Any id not listed below, such as the cancel view, keeps the value CANCEL.
        @Callback.Item int selected = Callback.Item.CANCEL;
        switch (view.getId()) {
            case R.id.opt1: selected = Callback.Item.CHANGE_POI; break;
            case R.id.opt2: selected = Callback.Item.HIDE_ATTRACTION; break;
            case R.id.opt3: selected = Callback.Item.SHOW_ATTRACTION; break;
        }
        mCurrentItem = selected;
        // The choice is reported from onDismiss, not here, so every way of closing the sheet goes
        // through one path.
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set in onCreate, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);

    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View content = View.inflate(getContext(), R.layout.frag_opt_create_journal, null);
        dialog.setContentView(content);

        // 切換 POI 暫時不開放
        View v = content.findViewById(R.id.opt1);
        v.setOnClickListener(this);
        v.setVisibility(View.GONE);
        content.findViewById(R.id.cancel).setOnClickListener(this);
        v = content.findViewById(R.id.opt2);
        v.setOnClickListener(this);
        // Exactly one of opt2 and opt3 is visible: an already hidden attraction offers "show", and
        // a visible one offers "hide".
        v.setVisibility(mIsHideAttraction ? View.GONE : View.VISIBLE);
        v = content.findViewById(R.id.opt3);
        v.setOnClickListener(this);
        v.setVisibility(mIsHideAttraction ? View.VISIBLE : View.GONE);

        // The behavior belongs to the sheet container around the content, so it is found through
        // the content's parent, which exists only after setContentView.
        mBehavior = BottomSheetBehavior.from((View) content.getParent());

        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // With no callback the choice is dropped, but it is still reset below.
        if (mCallback != null) {
            mCallback.onItemSelected(mCurrentItem);
        }
        mCurrentItem = Callback.Item.CANCEL;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // onStart runs after onCreateDialog, so mBehavior is already set. Forcing the expanded
        // state opens the sheet at full height instead of its collapsed peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
