/*
 * Finishes a successful note upload. It clears the wrapper's uploading flag and notifies the photo
 * upload listeners on the main thread. It then reports "success" with the stored flag to the
 * caller's listener and calls the shared UI callback if one is set. The save data passed to the
 * constructor is not stored.
 */
package com.talraria.app.feature.trip.editor;

import com.talraria.app.util.Util;
import com.talraria.core.bank.request.TextNoteCreateRequest;

public final class TextNoteSuccessTask implements Runnable {

    public final boolean succeeded;

    public final UploadTextNoteDataService.Callback listener;
    public final TextNoteDictionary.TextNoteWrapper wrapper;

    public TextNoteSuccessTask(TextNoteDictionary.TextNoteWrapper wrapper, UploadTextNoteDataService.Callback listener, TextNoteCreateRequest.TextNoteResult saveData, boolean succeeded) {
        this.wrapper = wrapper;
        this.listener = listener;
        this.succeeded = succeeded;
    }

    @Override
    public void run() {
        TextNoteDictionary.TextNoteWrapper wrapper = this.wrapper;
        // The flag is cleared before the listeners are notified, so they see a finished upload.
        wrapper.setUploading(false);

        TextNoteActionRunnable notifyTask = new TextNoteActionRunnable(wrapper, 0);
        Util.postOnMainThread(notifyTask);

        this.listener.onUploadResult("success", wrapper, this.succeeded);
        UploadTextNoteDataService.UICallback callback = TextNoteDictionary.getInstance().mUICallback;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
