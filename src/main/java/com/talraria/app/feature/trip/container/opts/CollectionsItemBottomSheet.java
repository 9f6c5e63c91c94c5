/*
 * Shows a bottom sheet with five actions for a collection item plus a cancel row, and reports the
 * tapped action once the sheet closes. Each option view maps to one Item constant in onClick,
 * which stores it and dismisses. onDismiss passes the stored value to the callback and then resets
 * it to Cancel. Because that reset follows every dismissal, a close by back or an outside tap,
 * which skips onClick, reports Cancel.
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
import unnamed.CollectionsItemCallback;

public class CollectionsItemBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener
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
        View view = View.inflate(getContext(), R.layout.frag_collections_item, null);
        dialog.setContentView(view);

        view.findViewById(R.id.opt1).setOnClickListener(this);
        view.findViewById(R.id.opt2).setOnClickListener(this);
        view.findViewById(R.id.opt3).setOnClickListener(this);
        view.findViewById(R.id.opt4).setOnClickListener(this);
        view.findViewById(R.id.opt5).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        // The sheet container is the inflated view's parent, and its behavior is kept for onStart.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());

        return dialog;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Opens the full list of options instead of the peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // A null callback skips reporting, but the choice is still reset below.
        if (null != mCallback)
            mCallback.onItemSelected(mCurrentItem);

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
                mCurrentItem = Callback.Item.Move;
                break;

            case R.id.opt3:
                mCurrentItem = Callback.Item.Copy;
                break;

            case R.id.opt4:
                mCurrentItem = Callback.Item.Select;
                break;

            case R.id.opt5:
                mCurrentItem = Callback.Item.Delete;
                break;

            default:
                mCurrentItem = Callback.Item.Cancel;
                break;
        }

        dismiss();
    }

    public final void setCallback(CollectionsItemCallback callback)
    {
        mCallback = callback;
    }

    public interface Callback
    {
        /**
         * The values skip 1, so they cannot be used as zero-based positions of the options: opt2
         * maps to 2 and opt5 to 5.
         */
        @interface Item
        {
            int Edit = 0;
            int Move = 2;
            int Copy = 3;
            int Select = 4;
            int Delete = 5;
            int Cancel = -1;
        }

        void onItemSelected(@Item int itemSelected);
    }
}
