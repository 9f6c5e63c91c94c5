/*
 * Propagates one journal row's hidden state to the rows that follow it. run() reads the hidden
 * flag of the starting wrapper and walks forward through getNextWrapper() while rows are normal
 * content, giving each the same flag. Only rows whose flag actually changes are recorded in the
 * trip's journal entry in JournalDictionary. If any rows were visited, it sends an edit intent to
 * UploadJournalDataService and posts a JournalDispatchTask to the main thread with the adapter,
 * start index and row count.
 */
package com.talraria.app.feature.journals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.Trip;
import com.talraria.core.bank.result.TripInfo;

public final class JournalTripSyncTask implements Runnable {
    public final JournalEditorActivity activity;
    public final PoiInTripWrapper wrapper;
    public final RecyclerView.Adapter adapter;
    /**
     * Position of the starting row, handed on to JournalDispatchTask together with the number of
     * rows visited.
     */
    public final int index;

    public JournalTripSyncTask(JournalEditorActivity activity, PoiInTripWrapper wrapper, RecyclerView.Adapter adapter, int index) {
        this.activity = activity;
        this.wrapper = wrapper;
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void run() {
        final JournalDictionary instance = JournalDictionary.getInstance();
        final JournalDictionary.JournalWrapper journalWrapper = instance.obtainJournalWrapper(String.valueOf(activity.mTripData.common().id()));
        final PoiInTripWrapper poiInTripWrapper = wrapper;
        // A null starting wrapper gives isHidden false and no next row, so count stays 0 and
        // nothing is dispatched.
        final boolean isHidden = poiInTripWrapper != null && poiInTripWrapper.isHidden();
        PoiInTripWrapper poiInTripWrapper1 = poiInTripWrapper != null ? poiInTripWrapper.getNextWrapper() : null;
        int count = loopNextPoi(isHidden, journalWrapper, poiInTripWrapper1);
        if (count > 0 && null != adapter) {
            Trip tripData = activity.mTripData;
            if (tripData != null) {
                int tripId = tripData.common().id();
                UploadJournalDataService.dispatchIntent(activity, new Intent("action.edit.journal").putExtra("flag.data.trip.id", tripId));
                if (tripId > 0) String.valueOf(tripId);
            }
            Util.postOnMainThread(new JournalDispatchTask(adapter, index, count, 0));
        }
    }

    /**
     * Stops at the first null or non-normal-content row. For example, three normal rows followed
     * by any other row give a count of 3.
     */
    private int loopNextPoi(boolean isHidden, JournalDictionary.JournalWrapper journalWrapper, PoiInTripWrapper poiInTripWrapper) {
        int count = 0;
        while (true) {
            if (!(null != poiInTripWrapper && poiInTripWrapper.isNormalContent())) break;
            count = updatePoi(isHidden, journalWrapper, poiInTripWrapper, count);
            poiInTripWrapper = poiInTripWrapper.getNextWrapper();
        }
        return count;
    }

    private int updatePoi(boolean isHidden, JournalDictionary.JournalWrapper journalWrapper, PoiInTripWrapper poiInTripWrapper, int count) {
        boolean vision = poiInTripWrapper.isHidden();
        poiInTripWrapper.setHidden(isHidden);
        // Rows already in the target state are counted but leave the journal entry untouched; a
        // changed row is stored under its trip info's mid with vision set to the opposite of
        // hidden.
        if (vision != isHidden) {
            TripInfo tripInfo = poiInTripWrapper.getPoiInTripRequest().tripInfo();
            JournalDictionary.JournalPoiWrapper journalPoiWrapper = journalWrapper.getOrCreatePoiWrapper(tripInfo.mid());
            journalPoiWrapper.setTripInfo(tripInfo);
            journalPoiWrapper.setVision(!isHidden);
        }
        // The count covers every row visited, not just the changed ones.
        return count + 1;
    }
}
