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

    public EmailEditorActionListener(InviteFriendsByEmailActivity a)
    {
        activity = a;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        InviteFriendsByEmailActivity a = this.activity;
        boolean is = a.mIsRequesting;
        boolean valid = false;
        if (!is)
        {
            String email = v.getText().toString();

            if (!TextUtils.isEmpty(email))
            {
                // Empty input stays empty and fails the pattern below.
                email = email.trim();
            }

            // searchMembers runs only for a well-formed address, and its return sets both the busy
            // flag and lock. A false return also shows the format error.
            boolean lock = Patterns.EMAIL_ADDRESS.matcher(email).matches()
                    && (is = (a.mIsRequesting = a.searchMembers(email)));

            if (lock)
            {
                Util.hideKeyboardWithReceiver(a, v, null);
            } else
            {
                valid = true;
                Snackbar
                        .make(a.mSwipeRefreshLayout, R.string.incorrect_email_format, Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else
        {
            valid = false;
        }
        return valid;
    }
}
