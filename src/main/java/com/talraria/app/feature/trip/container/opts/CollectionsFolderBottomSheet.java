/*
 * Shows a bottom sheet with two folder actions and a cancel row, and reports the tapped action
 * once the sheet closes. A click stores the choice in mCurrentItem and dismisses. onDismiss hands
 * that value to the callback and resets it to Cancel, so a close by back or an outside tap reports
 * Cancel. onStart expands the sheet using the behavior found in onCreateDialog.
 */
package com.talraria.app.feature.trip.container.opts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.talraria.app.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import unnamed.CollectionsFolderCallback;

public class CollectionsFolderBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener
{
    private Callback mCallback;
    private BottomSheetBehavior<View> mBehavior;
    private int mCurrentItem = Callback.Item.Cancel;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.frag_collections_folder, null);
        dialog.setContentView(view);

        view.findViewById(R.id.opt1).setOnClickListener(this);
        view.findViewById(R.id.opt2).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        // The inflated view sits inside the dialog's sheet container, whose behavior controls
        // expansion.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());

        return dialog;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Expanded on each start so the full list shows instead of the peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        if (null != mCallback)
            mCallback.onItemSelected(mCurrentItem);

        // Reset so the next showing of this instance begins from Cancel.
        mCurrentItem = Callback.Item.Cancel;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.opt1:
                mCurrentItem = Callback.Item.Edit;
                break;

            case R.id.opt2:
                mCurrentItem = Callback.Item.Delete;
                break;

            // The cancel row, and any other view wired to this listener, reports Cancel.
            default:
                mCurrentItem = Callback.Item.Cancel;
                break;
        }

        dismiss();
    }

    public final void setCallback(CollectionsFolderCallback callback)
    {
        mCallback = callback;
    }

    public interface Callback
    {
        @interface Item
        {
            int Edit = 0;
            int Delete = 1;
            int Cancel = -1;
        }

        void onItemSelected(@Item int itemSelected);
    }
}
