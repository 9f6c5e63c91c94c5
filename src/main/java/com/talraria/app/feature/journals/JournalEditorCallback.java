package com.talraria.app.feature.journals;

import java.util.List;

/**
 * One object serves several listener interfaces; type decides what onActivityResult(Object) does.
 */
public final class JournalEditorCallback implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, app.keyboard.KeyboardVisibilityListener, androidx.activity.result.ActivityResultCallback {

    public final int type;
    public final JournalEditorActivity activity;

    public JournalEditorCallback(JournalEditorActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        JournalEditorActivity.setKeyboardVisible(activity, isOpen);
    }

    @Override
    public void onActivityResult(Object result) {
        // Type 2 starts a photo import and ignores result; any other type treats it as the list of
        // picked photos.
        switch (type) {
            case 2:
                JournalEditorActivity.importPhotos(activity);
                return;
            default:
                JournalEditorActivity.onPhotosPicked(activity, (List) result);
                return;
        }
    }

    @Override
    public void onRefresh() {
        final JournalEditorActivity activity = this.activity;
        // The adapter is detached first, so the old list is cleared before the journal reloads.
        activity.mRecyclerView.setAdapter(null);
        activity.refreshJournal();
    }
}
