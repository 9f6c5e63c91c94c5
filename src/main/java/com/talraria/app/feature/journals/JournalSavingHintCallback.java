/*
 * UploadJournalDataService UI callback that updates the editor's saving hint text, progress
 * indicator and retry view. Every callback ignores events whose journal id is empty or differs
 * from the editor's current journal id, and skips any of these views that is null. Start shows the
 * retry view, while completion and failure hide it. Failure posts the saving-hint runnable 2500 ms
 * ahead, and completion cancels it.
 */
package com.talraria.app.feature.journals;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talraria.app.R;

class JournalSavingHintCallback implements UploadJournalDataService.UICallback {
    final JournalEditorActivity editor;

    public JournalSavingHintCallback(JournalEditorActivity activity) {
        this.editor = activity;
    }

    @Override
    public final void onStarted(String journalId) {
        // TextUtils.isEmpty handles a null incoming id. equals is called on the incoming id, so a
        // null current id simply fails the match.
        if (TextUtils.isEmpty(journalId) || !journalId.equals(JournalEditorActivity.getJournalId(this.editor))) {
            return;
        }
        TextView textView = this.editor.mSavingHintSaving;
        if (textView != null) {
            textView.setText(R.string._saved_fail);
            this.editor.setSavingProgressVisible(false);
        }
        View view = this.editor.mSavingHintRetry;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCompleted(String journalId) {
        if (TextUtils.isEmpty(journalId) || !journalId.equals(JournalEditorActivity.getJournalId(this.editor))) {
            return;
        }
        if (this.editor.mSavingHintSaving != null) {
            // Cancels a hint runnable posted by an earlier onFailed, so it cannot fire after this
            // text is set.
            this.editor.mSavingProgress.removeCallbacks(JournalEditorActivity.getSavingHintRunnable(this.editor));
            this.editor.mSavingHintSaving.setText(R.string._saving);
            this.editor.setSavingProgressVisible(true);
            this.editor.mSavingHintSaving.setVisibility(View.VISIBLE);
        }
        View view = this.editor.mSavingHintRetry;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onFailed(String journalId) {
        if (TextUtils.isEmpty(journalId) || !journalId.equals(JournalEditorActivity.getJournalId(this.editor))) {
            return;
        }
        TextView textView = this.editor.mSavingHintSaving;
        if (textView != null) {
            textView.setText(R.string._saved);
            this.editor.setSavingProgressVisible(false);
            // Posted on mSavingProgress and removed from that same view in onCompleted.
            // removeCallbacks matches only the same instance, so getSavingHintRunnable must return
            // a stable object.
            this.editor.mSavingProgress.postDelayed(JournalEditorActivity.getSavingHintRunnable(this.editor), 2500L);
        }
        View view = this.editor.mSavingHintRetry;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
