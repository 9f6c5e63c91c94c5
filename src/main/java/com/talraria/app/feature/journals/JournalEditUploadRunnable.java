/*
 * Runnable that sends UploadJournalDataService an action.edit.journal intent carrying journalId as
 * flag.data.trip.id.
 */
package com.talraria.app.feature.journals;

import android.content.Intent;

class JournalEditUploadRunnable implements Runnable {
    final JournalEditorActivity editor;
    final int journalId;

    public JournalEditUploadRunnable(JournalEditorActivity activity, int tripId) {
        this.editor = activity;
        this.journalId = tripId;
    }

    @Override
    public final void run() {
        // Removes any other pending posts of this same instance from the comment handler, so a
        // queued duplicate cannot trigger a second upload.
        JournalEditorActivity.getCommentHandler(this.editor).removeCallbacks(this);
        UploadJournalDataService.dispatchIntent(this.editor, new Intent("action.edit.journal").putExtra("flag.data.trip.id", this.journalId));
    }
}
