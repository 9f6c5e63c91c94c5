/*
 * Serves as a snackbar action that retries a step and then dismisses the snackbar. Kind 0 expects
 * the runnable to be the old editor activity and reposts it on its swipe-refresh layout, which
 * reruns the note query. Any other kind expects a TextNoteActionRunnable and runs it directly.
 */
package com.talraria.app.feature.trip.editor;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class RetryClickListener implements View.OnClickListener {

    public final int kind;

    public final Runnable runnable;
    public final Snackbar snackbar;

    public RetryClickListener(Runnable runnable, Snackbar snackbar, int kind) {
        this.kind = kind;
        this.runnable = runnable;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        Snackbar bar;
        switch (kind) {
            case 0:
                bar = this.snackbar;
                Runnable r = this.runnable;
                TripTextEditorActivity activity = (TripTextEditorActivity) r;
                // Posting the activity, rather than calling it, defers the reload to the view's
                // message queue.
                activity.mSwipeRefreshLayout.post(activity);
                bar.dismiss();
                return;
            default:
                bar = this.snackbar;
                r = this.runnable;
                ((TextNoteActionRunnable) r).run();
                bar.dismiss();
        }
    }
}
