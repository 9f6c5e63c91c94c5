/*
 * Shows the fragment_trip_copilot layout as a bottom sheet that uses CustomBottomSheetDialogTheme,
 * opens fully expanded and resizes its window when the soft keyboard appears.
 */
package com.talraria.app.feature.trip.copilot;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.fragment.app.DialogFragment;
import android.view.WindowManager;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talraria.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class TripPlansEditCopilotBottomSheetDialog extends BottomSheetDialogFragment {

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // With STYLE_NORMAL only the theme is changed here.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle paramBundle) {
        // The super dialog is a BottomSheetDialog, so the cast holds. Forcing STATE_EXPANDED makes
        // the sheet open at full height rather than stopping at its peek height.
        Dialog dialog = super.onCreateDialog(paramBundle);
        ((BottomSheetDialog) dialog).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        Window window = dialog.getWindow();
        // The window can be null, so the input mode is set only when one exists.
        if (window != null)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // With a null root the layout is not attached here, and the layout params of its root
        // element are not applied.
        return layoutInflater.inflate(R.layout.fragment_trip_copilot, null /* Root node */);
    }
}
