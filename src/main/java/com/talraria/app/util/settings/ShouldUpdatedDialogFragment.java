package com.talraria.app.util.settings;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Shows a dialog built elsewhere. Set mDialog before show, since onCreateDialog returns it as is.
 * Restored by the system, the fragment has no dialog and closes itself.
 */
public class ShouldUpdatedDialogFragment extends AppCompatDialogFragment
{
    AlertDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (mDialog == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return mDialog;
    }
}
