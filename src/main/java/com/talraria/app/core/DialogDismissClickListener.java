/*
 * Handles the cancel button of the email prompt: it clears any shown input error, closes the
 * dialog, then runs the shared cancel listener as if a negative button had been pressed.
 */
package com.talraria.app.core;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public final class DialogDismissClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;
    public final TextInputLayout inputLayout;
    public final LoginCancelListener cancelListener;
    public final DialogInterface dialogInterface;

    public DialogDismissClickListener(TextInputLayout t, androidx.appcompat.app.AlertDialog d, LoginCancelListener c, DialogInterface dialogInterface) {
        this.inputLayout = t;
        this.dialog = d;
        this.cancelListener = c;
        this.dialogInterface = dialogInterface;
    }

    @Override
    public final void onClick(View view) {

        inputLayout.setError(null);
        dialog.dismiss();

        // Passes 0 as the button index, which LoginCancelListener does not read.
        cancelListener.onClick(dialogInterface, 0);
    }
}
