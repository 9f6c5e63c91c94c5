/*
 * Validates the typed email and, when it is well formed, hands it to PersonalUtil to continue the
 * Facebook login for the current entry point. An invalid address keeps the dialog open with an
 * error on the input layout; a valid one always closes the dialog, whether or not the login call
 * returned true.
 */
package com.talraria.app.core;

import android.util.Patterns;
import android.view.View;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.request.cloud.LoginRequest;
import com.talraria.app.util.PersonalUtil;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.google.android.material.snackbar.Snackbar;

public final class EmailSubmitClickListener implements View.OnClickListener {

    public final TextInputEditText emailInput;
    public final TextInputLayout inputLayout;
    public final androidx.appcompat.app.AlertDialog dialog;

    public final LoginRequest request;
    public final FBLogInActivity.LoginEntryPoint entryPoint;

    public final LogInActivity activity;

    public EmailSubmitClickListener(LogInActivity activity, TextInputEditText e, TextInputLayout t, LoginRequest r, FBLogInActivity.LoginEntryPoint p, androidx.appcompat.app.AlertDialog d) {

        this.activity = activity;
        this.emailInput = e;
        this.inputLayout = t;
        this.request = r;
        this.entryPoint = p;
        this.dialog = d;
    }


    @Override
    public final void onClick(View view) {

        LogInActivity a = activity;

        // Trimmed so surrounding spaces do not fail the pattern; an empty field fails it and shows
        // the format error.
        final String email = emailInput.getText().toString().trim();

        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

            inputLayout.setError(null);

            // On a false result, the no-access message and the return to the login view happen
            // only when the tradeMark view exists; otherwise nothing is shown.
            if (new PersonalUtil(a, entryPoint).loginWithFacebook(request, email, a)) {
            }else {
                View tradeMark = a.$(R.id.tradeMark);

                if (tradeMark != null) {
                    Snackbar.make(tradeMark, R.string.login_no_access_email, Snackbar.LENGTH_LONG).show();
                    a.showLoginView();
                }
            }

            dialog.dismiss();
        }
        else {
            inputLayout.setError(a.getString(R.string.login_facebook_popup_email_format_error));
        }

    }
}
