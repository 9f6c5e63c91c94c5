/*
 * Bottom sheet offering save draft, discard and cancel for the journal editor. A click records the
 * matching option and dismisses the sheet; onDismiss then reports that option and resets it.
 * onCreateDialog must run before onStart, because it captures the sheet behaviour that onStart
 * expands.
 */
package com.talraria.app.feature.journals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.talraria.app.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Options sheet for the journal editor. Every click closes it, and the callback is told the chosen
 * option on each dismissal.
 */
public class JournalEditorOptBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    public interface Callback {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({Callback.Item.SAVE_DRAFT, Callback.Item.DISCARD, Callback.Item.CANCEL})
        @interface Item {
            int SAVE_DRAFT = 0;
            int DISCARD = 1;
            int CANCEL = -1;
        }

        void onSheetDismissed(@Item int item);
    }

    private Callback mCallback;

    /**
     * Starts at CANCEL and is reset to it after each report, so a dismissal without a click, such
     * as a swipe or back press, reports CANCEL.
     */
    private int mCurrentItem = Callback.Item.CANCEL;
    private BottomSheetBehavior<View> mBehavior;

    public final void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        // opt1 maps to SAVE_DRAFT and opt2 to DISCARD; the cancel button and any other id map to
        // CANCEL.
        switch (view.getId()) {
            case R.id.opt1:
                mCurrentItem = Callback.Item.SAVE_DRAFT;
                break;

            case R.id.opt2:
                mCurrentItem = Callback.Item.DISCARD;
                break;

            default:
                mCurrentItem = Callback.Item.CANCEL;
                break;
        }

        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate so the style is in place before the dialog is created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.frag_opt_create_journal_editor, null);

        dialog.setContentView(contentView);

        bind(contentView);

        // After setContentView, the content view's parent is the sheet container, so the behaviour
        // is taken from that parent.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());

        return dialog;
    }

    private void bind(View contentView) {

        contentView.findViewById(R.id.opt1).setOnClickListener(this);
        contentView.findViewById(R.id.opt2).setOnClickListener(this);

        contentView.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mCallback != null) {
            mCallback.onSheetDismissed(mCurrentItem);
        }

        mCurrentItem = Callback.Item.CANCEL;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Opens fully expanded; mBehavior is null unless onCreateDialog has already run.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

}
