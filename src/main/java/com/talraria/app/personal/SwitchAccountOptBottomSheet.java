/*
 * Shows a bottom sheet that lists the user's own accounts through LikeItAdapter, plus a cancel
 * control, and reports the outcome through Callback only when the sheet is dismissed. onClick only
 * records what was tapped and then dismisses. onDismiss reports that record and resets it, so a
 * swipe, back press or pause without a tap is reported as a cancel. setOwns has to be called
 * before the dialog is created, because onCreateDialog hands mOwns to the adapter.
 */
package com.talraria.app.personal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.feature.journals.like.LikeIt;
import com.talraria.app.feature.journals.like.LikeItAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SwitchAccountOptBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    private View mCurrentView;
    /**
     * Starts as Cancel, so a dismissal that no tap preceded is reported as cancel.
     */
    private int mCurrentItem = Callback.Item.Cancel;
    private List<LikeIt.IconOfAccount> mOwns;
    private Callback mCallback;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public final void setCallback(SwitchAccountListener callback) {
        mCallback = callback;
    }

    public final void setOwns(List owns) {
        mOwns = owns;
    }

    @Override
    public void onClick(View view) {
        // Clears any earlier selection so a cancel tap never reports an old view.
        mCurrentView = null;

        switch (view.getId()) {
            case R.id.cancel: {
                mCurrentItem = Callback.Item.Cancel;
                break;
            }
            // Any other clicked view counts as a selection and is reported as it is.
            default: {
                mCurrentView = view;
                mCurrentItem = Callback.Item.NORMAL;
                break;
            }
        }

        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog sheet = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View contentView = View.inflate(getContext(), R.layout.frag_switch_account_list_opts, null);
        sheet.setContentView(contentView);

        // Must run before the adapter is set below, because mRecyclerView is assigned by this
        // binding.
        ButterKnife.bind(this, contentView);

        contentView.findViewById(R.id.cancel).setOnClickListener(this);

        mRecyclerView.setAdapter(new LikeItAdapter(getContext(), mOwns, this));

        return sheet;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCallback != null) {
            // The cancel flag is true only when the recorded item is Cancel.
            mCallback.onOptionSelected(mCurrentView, mCurrentItem == Callback.Item.Cancel);
        }
        // Resets the state so the next time the sheet is shown it starts from cancel again.
        mCurrentItem = Callback.Item.Cancel;
        mCurrentView = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Closing the sheet when the host pauses also runs onDismiss, so the callback is told
        // about a cancel.
        dismiss();
    }

    public interface Callback {
        void onOptionSelected(View view, boolean cancel);

        @Retention(RetentionPolicy.SOURCE)
        @interface Item {
            int NORMAL = 0;
            int Cancel = -1;
        }
    }
}
