/*
 * Handles the editor action of the email field on InviteFriendsByEmailActivity. A trimmed,
 * well-formed address starts a member search and hides the keyboard. A malformed or empty address,
 * or a search that does not start, shows a format error. While a request is already running, the
 * action is ignored and passed on.
 */
package com.talraria.app.feature.invite.members;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.util.Util;

import com.google.android.material.snackbar.Snackbar;

public final class EmailEditorActionListener implements TextView.OnEditorActionListener
{
    public final InviteFriendsByEmailActivity activity;

    public EmailEditorActionListener(InviteFriendsByEmailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // When a search is already in flight, nothing is read or validated, and false is returned
        // so the default editor handling still runs.
        boolean requesting = activity.mIsRequesting;
        boolean handled = false;
        if (!requesting)
        {
            String email = v.getText().toString();

            // The text is trimmed only when it is non-empty. An empty string fails the address
            // pattern below, so it ends in the format error.
            if (!TextUtils.isEmpty(email))
            {
                email = email.trim();
            }

            // searchMembers runs only for a well-formed address, and its return sets both the busy
            // flag and started. A false return also shows the format error.
            boolean started = Patterns.EMAIL_ADDRESS.matcher(email).matches()
                    && (requesting = (activity.mIsRequesting = activity.searchMembers(email)));

            // A started search returns false, leaving the action to the default handling. A failed
            // one returns true, consuming the action so the field stays focused while the snackbar
            // shows.
            if (started)
            {
                Util.hideKeyboardWithReceiver(activity, v, null);
            } else
            {
                handled = true;
                Snackbar
                        .make(activity.mSwipeRefreshLayout, R.string.incorrect_email_format, Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else
        {
            handled = false;
        }
        return handled;
    }
}
