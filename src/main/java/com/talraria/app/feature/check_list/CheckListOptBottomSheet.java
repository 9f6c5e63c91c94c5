/*
 * Shows a bottom sheet with two bulk actions for the check list and a cancel button. A click only
 * records the chosen item and dismisses the sheet. The choice reaches the callback in onDismiss,
 * so closing the sheet any other way, such as back or a tap outside, still reports a result, which
 * is Cancel unless an option was clicked. The callback must be set before onCreate runs, or the
 * sheet closes itself.
 */
package com.talraria.app.feature.check_list;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.core.Const;
import com.talraria.app.util.AccountUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CheckListOptBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener, Const
{
    private FragmentActivity mActivity;
    private BottomSheetBehavior<View> mBehavior;
    private Callback mCallback;

    /**
     * Holds the pending choice between a click and onDismiss; Cancel is its resting value.
     */
    private int mCurrentItem = Callback.Item.Cancel;

    public CheckListOptBottomSheet(CheckListActivity activity)
    {
        super();
        mActivity = activity;
        ButterKnife.bind(this, activity);
    }

    /** For the system when it restores the sheet; such a sheet has no callback and closes in onCreate. */
    public CheckListOptBottomSheet()
    {
        super();
    }

    public final void setCallback(CheckListEventHandler callback)
    {
        mCallback = callback;
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // The cancel button, and any id not listed below, leaves Cancel as the result.
        int selected = Callback.Item.Cancel;

        switch (id)
        {
            case R.id.opt1: { selected = Callback.Item.UNCHECK_FALSE ; break; }
            case R.id.opt2: { selected = Callback.Item.RESET ; break; }
        }

        mCurrentItem = selected;

        // Dismissing leads to onDismiss, which delivers mCurrentItem.
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built in onCreateDialog, which is why it
        // runs here.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Dialog mode is switched off before dismissing, since a sheet with no callback has nobody
        // to report to.
        if (mCallback == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View contentView = View.inflate(getContext(), R.layout.frag_check_list_opts, null);
        dialog.setContentView(contentView);

        ButterKnife.bind(this, contentView);

        View opt1 = contentView.findViewById(R.id.opt1);
        View opt2 = contentView.findViewById(R.id.opt2);
        opt1.setOnClickListener(this);
        opt2.setOnClickListener(this);

        View cancel = contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        // The behavior belongs to the sheet's container, which is the content view's parent and
        // exists once setContentView has run.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // A logged-out user always gets Cancel, whatever was clicked.
        if (!AccountUtil.getInstance().isLogin())
        {
            mCurrentItem = Callback.Item.Cancel;
        }

        Callback callback = this.mCallback;
        if (callback != null)
        {
            callback.onItemSelected(mCurrentItem);
        }

        // Reset so that a later dismissal does not repeat this choice.
        mCurrentItem = Callback.Item.Cancel;
    }

    @Override
    public final void onStart() { super.onStart(); mBehavior.setState(3); }

    public interface Callback
    {
        /**
         * SOURCE retention drops this annotation from compiled classes; it only marks the allowed
         * int values in source.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Item
        {
            int UNCHECK_FALSE = 0;
            int RESET = 1;
            int Cancel = -1;
        }

        void onItemSelected(int item);
    }
}
