/*
 * Wires the email prompt's buttons once the dialog is visible, handing submit to
 * EmailSubmitClickListener and cancel to DialogDismissClickListener. Both get the same dialog and
 * input layout, so an error set by submit is cleared by cancel.
 */
package com.talraria.app.core;

import android.content.DialogInterface;
import android.view.View;

import com.talraria.app.LogInActivity;
import com.talraria.app.request.cloud.LoginRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EmailLoginDialogShowListener implements DialogInterface.OnShowListener {

    public final LoginCancelListener cancelListener;
    public final LoginRequest request;
    public final FBLogInActivity.LoginEntryPoint entryPoint;

    public final androidx.appcompat.app.AlertDialog dialog;
    public final TextInputEditText emailInput;
    public final TextInputLayout inputLayout;
    public final LogInActivity activity;

    public EmailLoginDialogShowListener(LogInActivity activity, androidx.appcompat.app.AlertDialog d, TextInputEditText e, TextInputLayout t, LoginRequest r, FBLogInActivity.LoginEntryPoint p, LoginCancelListener c) {

        this.activity = activity;
        this.dialog = d;
        this.emailInput = e;
        this.inputLayout = t;
        this.request = r;
        this.entryPoint = p;
        this.cancelListener = c;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {

        // getButton returns the buttons only after the dialog is shown, hence this runs in onShow;
        // a listener set on the button also replaces the dialog's automatic dismiss, so the dialog
        // stays open until a listener calls dismiss.
        View enter = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        enter.setOnClickListener(new EmailSubmitClickListener(activity, emailInput, inputLayout, request, entryPoint, dialog));

        View cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        cancel.setOnClickListener(new DialogDismissClickListener(inputLayout, dialog, cancelListener, dialogInterface));
    }

}
