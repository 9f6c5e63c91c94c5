/*
 * Receives PhotoAutoImportAlgorithm callbacks and passes them on to JournalEditorActivity.
 * Progress counts update a text label, per-POI assignments go to updatePhotos, and failure or
 * completion schedules a numbered JournalImportStepRunnable step. Each callback first returns
 * early when the activity is finishing or mSwipeRefreshLayout is null. When loading completes with
 * Wi-Fi enabled and trip data present, an edit-journal upload is dispatched before the delayed
 * step.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.Trip;

import java.util.ArrayList;

class JournalAutoImportListener implements PhotoAutoImportAlgorithm.OnPhotoAutoImportListener {
    final JournalEditorActivity editor;

    public JournalAutoImportListener(JournalEditorActivity activity) {
        this.editor = activity;
    }

    @Override
    public final void onLoadFailed(NullPointerException nullPointerException) {
        if (this.editor.isFinishing() || this.editor.mSwipeRefreshLayout == null) {
            return;
        }
        // runOnUiThread runs step 0 at once if already on the main thread; otherwise it queues the
        // step there.
        this.editor.runOnUiThread(new JournalImportStepRunnable(this, 0));
    }

    @Override
    public final void onPoiImagesAssigned(PoiInTripWrapper poiInTripWrapper, ArrayList assignedList) {
        if (this.editor.isFinishing() || this.editor.mSwipeRefreshLayout == null) {
            return;
        }
        this.editor.updatePhotos(poiInTripWrapper, assignedList, null, false);
    }

    @Override
    public final void onImagesLoaded(Context context, final int tripId, ArrayList assignments, ArrayList secondAssignments, ArrayList thirdAssignments, ArrayList fourthAssignments, int srcSize, boolean flag) {
        if (this.editor.isFinishing() || this.editor.mSwipeRefreshLayout == null) {
            return;
        }
        // isWifiEnabled reports whether the Wi-Fi radio is switched on, not whether a connection
        // is active.
        WifiManager wifiManager = (WifiManager) this.editor.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            Trip trip = this.editor.mTripData;
            if (trip != null) {
                int id = trip.common().id();
                // Builds the same intent as JournalEditUploadRunnable: action action.edit.journal
                // with the trip id under flag.data.trip.id.
                UploadJournalDataService.dispatchIntent(this.editor, new Intent("action.edit.journal").putExtra("flag.data.trip.id", id));
                if (id > 0) {
                    String.valueOf(id);
                }
            }
        }
        // Step 1 runs 850 ms later whether or not an upload was dispatched.
        Util.postDelayedOnMainThread(new JournalImportStepRunnable(this, 1), 850L);
    }

    @Override
    public final void onProgressUpdated(int count) {
        if (this.editor.isFinishing() || this.editor.mSwipeRefreshLayout == null) {
            return;
        }
        JournalEditorActivity journalEditorActivity = this.editor;
        // count is the only format argument passed to FORMAT_PHOTO_IMPORT.
        journalEditorActivity.mAutoImportCount.setText(String.format(journalEditorActivity.FORMAT_PHOTO_IMPORT, count));
    }
}
