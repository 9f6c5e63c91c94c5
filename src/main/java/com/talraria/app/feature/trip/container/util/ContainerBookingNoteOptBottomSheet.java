/*
 * Shows a bottom-sheet menu with analyze, delete, rename and cancel options. A click records the
 * chosen option and dismisses the sheet. onDismiss then reports that choice to the callback and
 * resets it, so closing the sheet any other way reports CANCEL (-1). setShowAnalyze must be called
 * before the dialog is created, because the analyze row's visibility is read only in
 * onCreateDialog.
 */
package com.talraria.app.feature.trip.container.util;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.talraria.app.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import unnamed.ContainerFileRenameCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ContainerBookingNoteOptBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener
{
	public interface Callback
	{
		@interface Item
		{
			int ANALYZE = 0;
			int DELETE = 1;
			int RENAME = 2;
			int CANCEL = -1;
		}

		void onItemSelected(@Item int item);
	}

	private BottomSheetBehavior<View> mBehavior;

	private Callback mCallback;

	private boolean mIsShowAnalyze;
	/**
	 * -1 is the same value as Item.CANCEL, the choice reported when nothing was clicked.
	 */
	private int mCurrentItem = -1;

	public final void setCallback(ContainerFileRenameCallback callback)
	{
		mCallback = callback;
	}

	public final void setShowAnalyze(boolean isShow)
	{
		mIsShowAnalyze = isShow;
	}

	@Override
	public void onClick(View v)
	{
		int item;

		// Any id not listed, including the cancel button, maps to CANCEL.
		switch (v.getId())
		{
			case R.id.opt1:
				item = Callback.Item.ANALYZE;
				break;

			case R.id.opt2:
				item = Callback.Item.DELETE;
				break;

			case R.id.opt3:
				item = Callback.Item.RENAME;
				break;

			default:
				item = Callback.Item.CANCEL;
		}

		mCurrentItem = item;

		dismiss();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The theme must be set here, before onCreateDialog builds the dialog.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

		View rootView = View.inflate(getContext(), R.layout.frag_opts_container_booking_note, null);

		dialog.setContentView(rootView);

		View optAnalyze = rootView.findViewById(R.id.opt1);
		optAnalyze.setOnClickListener(this);
		optAnalyze.setVisibility(mIsShowAnalyze ? View.VISIBLE : View.GONE);

		rootView.findViewById(R.id.opt2).setOnClickListener(this);
		rootView.findViewById(R.id.opt3).setOnClickListener(this);

		rootView.findViewById(R.id.cancel).setOnClickListener(this);

		// After setContentView, the root's parent is the sheet container that carries the
		// behaviour, so this lookup must come after that call.
		mBehavior = BottomSheetBehavior.from(((View) rootView.getParent()));

		return dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);

		if (mCallback != null)
		{
			mCallback.onItemSelected(mCurrentItem);
		}

		// Resetting means a later showing reports CANCEL unless a new option is clicked.
		mCurrentItem = -1;
	}


	@Override
	public final void onStart()
	{
		super.onStart();

		// Expands the sheet every time it starts, so it never rests at peek height.
		mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}
}
