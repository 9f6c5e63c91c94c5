/*
 * Scroll listener for the journal editor's RecyclerView. Outside draft mode, a user drag dismisses
 * the soft keyboard. In draft mode, scrolling until the last item is fully visible shows the
 * share-with-friends bottom sheet. The stored preference is then cleared so the sheet is not
 * offered again.
 */
package com.talraria.app.feature.journals;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.AppParams;
import com.talraria.app.util.Util;

class JournalEditorScrollListener extends RecyclerView.OnScrollListener {
    final JournalEditorActivity editor;

    public JournalEditorScrollListener(JournalEditorActivity activity) {
        this.editor = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Only user drags (SCROLL_STATE_DRAGGING) reach this check, so settling or
            // programmatic scrolls never hide the keyboard.
            if (!JournalEditorActivity.getJournalFlow(this.editor).isDraftMode() && JournalEditorActivity.isKeyboardShown(this.editor)) {
                Util.hideKeyboardWithReceiver(this.editor, this.editor.mRecyclerView, null);
                this.editor.mEditTrip.requestLayout();
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (JournalEditorActivity.getJournalFlow(this.editor).isDraftMode()) {
            boolean isLastItem = false;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                // Compares against itemCount - 1, so with 5 items the last fully visible position
                // must be 4. With an empty adapter both sides are -1, since NO_POSITION is -1, and
                // the match still succeeds.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    isLastItem = true;
                }
            }
            if (JournalEditorActivity.isShowJournalShareDialog(this.editor) && isLastItem) {
                JournalShareFriendBottomSheet journalShareFriendPromotionDialog = new JournalShareFriendBottomSheet();
                // The activity itself handles the sheet's clicks.
                journalShareFriendPromotionDialog.mOnClickListener = this.editor;
                journalShareFriendPromotionDialog.show(this.editor.getSupportFragmentManager(), "");
                AppParams params = AppParams.getInstance();
                // Writes false to the stored flag first, then reads it back into the activity.
                // Both copies then agree, and later scroll events skip the sheet.
                params.setShowJournalSharePromotionDialog(false);
                JournalEditorActivity.setShowJournalShareDialog(this.editor, params.isShowJournalSharePromotionDialog());
            }
        }
    }
}
