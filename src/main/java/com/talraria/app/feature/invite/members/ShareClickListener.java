/*
 * The retry action for a failed journal publish. On each click it calls
 * ShareOptsActivity.retryJournalPublish with the same snackbar, label, index and member captured
 * at construction.
 */
package com.talraria.app.feature.invite.members;

import android.view.View;

import com.talraria.app.request.Member;

import com.google.android.material.snackbar.Snackbar;

public final class ShareClickListener implements View.OnClickListener {

    private final ShareOptsActivity activity;
    private final Snackbar anchor;
    private final String label;
    private final int index;
    private final Member member;

    public ShareClickListener(ShareOptsActivity activity, Snackbar snackbar, String label, int index, Member member) {
        super();
        this.activity = activity;
        anchor = snackbar;
        this.label = label;
        this.index = index;
        this.member = member;
    }

    @Override
    public final void onClick(View v) {
        ShareOptsActivity.retryJournalPublish(activity, anchor, label, index, member);
    }
}
