package com.talraria.app.feature.journals;

import com.talraria.core.bank.request.JournalCreateRequest;

import java.util.List;

/**
 * Posted to the main thread by JournalPoiUploadTask once a journal's stops were uploaded: ends the
 * uploading state, tells each uploaded stop's tag, shows the saved hint and hands the outcome to
 * the upload queue's callback (pending photos count as failed media, so the queue retries).
 */
public final class JournalUploadRunnable implements Runnable {
    private final JournalDictionary.JournalWrapper journalWrapper;
    private final List<JournalCreateRequest.JournalPoiResult> pois;
    private final UploadJournalDataService.Callback callback;
    private final JournalCreateRequest.JournalResult journalResult;
    private final boolean hasPendingPhotos;

    public JournalUploadRunnable(JournalDictionary.JournalWrapper journalWrapper, List<JournalCreateRequest.JournalPoiResult> pois,
                                 UploadJournalDataService.Callback callback, JournalCreateRequest.JournalResult journalResult,
                                 boolean hasPendingPhotos) {
        this.journalWrapper = journalWrapper;
        this.pois = pois;
        this.callback = callback;
        this.journalResult = journalResult;
        this.hasPendingPhotos = hasPendingPhotos;
    }

    @Override
    public void run() {
        journalWrapper.setUploading(false);
        if (pois != null) {
            for (JournalCreateRequest.JournalPoiResult poi : pois) {
                JournalDictionary.JournalPoiWrapper wrapper = (JournalDictionary.JournalPoiWrapper) journalWrapper.getPoiWrappers().get(poi.mid());
                if (wrapper != null) {
                    wrapper.setLockReorder(false);
                    JournalContentTag tag = wrapper.getJournalContentTag();
                    if (tag != null) {
                        tag.onPoiWrapperChanged(wrapper);
                    }
                }
            }
        }
        journalWrapper.notifyTagChanged();
        boolean success = journalResult != null && journalResult.isOK();
        UploadJournalDataService.UICallback cb = JournalDictionary.getInstance().mUICallback;
        if (cb != null) {
            // onFailed is the callback that shows the "saved" hint (see JournalSavingHintCallback).
            if (success) {
                cb.onFailed(journalWrapper.getJournalId());
            } else {
                cb.onStarted(journalWrapper.getJournalId());
            }
        }
        callback.onResult(success ? "success" : "fail", journalWrapper, hasPendingPhotos);
    }
}
