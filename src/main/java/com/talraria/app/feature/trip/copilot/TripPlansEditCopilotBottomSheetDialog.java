package com.talraria.app.feature.trip.copilot;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talraria.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet whose window expands fully and resizes for the soft keyboard.
 */
public class TripPlansEditCopilotBottomSheetDialog extends BottomSheetDialogFragment {

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the theme is changed here.
        setStyle(0, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle paramBundle) {
        Dialog dialog = super.onCreateDialog(paramBundle);
        ((BottomSheetDialog) dialog).getBehavior().setState(3);
        Window window = dialog.getWindow();
        if (window != null)
            window.setSoftInputMode(16);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // With a null root, layout params on the layout's root element are not applied.
        return layoutInflater.inflate(R.layout.fragment_trip_copilot, null /* Root node */);
    }
}
