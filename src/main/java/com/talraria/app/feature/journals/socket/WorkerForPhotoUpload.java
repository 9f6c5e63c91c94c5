/*
 * Routes raw socket events to sub-emitters and passes cover uploads on to a list of workers. call
 * turns its first argument into a string, parses it as JSON, uses the "worker" value to pick an
 * EmitApi from getListener(), and hands that emitter the "meta" object. onCoverUploaded calls each
 * JournalPoiWorker in mCallback in list order.
 */
package com.talraria.app.feature.journals.socket;

import com.google.gson.JsonParser;

import android.content.Context;

import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.core.bank.result.Photo;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;

/**
 * Dispatches incoming worker events to the emitter registered under the event's worker name,
 * and forwards cover uploads to every listening worker.
 */
public class WorkerForPhotoUpload extends EmitApi implements SyncDataConst,
        EmitJournalPoiPhotoUpload.OnJournalPoiPhotoUploadListener, EmitJournalCoverUpload.OnJournalCoverUploadListener {

    /**
     * Must be non-null before onCoverUploaded runs, since the loop reads its size without a check.
     */
    List<JournalPoiWorker> mCallback;

    protected WorkerForPhotoUpload() {
        super(null);
    }

    @Override
    public final void onCoverUploaded(Context context, String tripId, Photo coverPhoto) {
        for (int i = 0; i < mCallback.size(); i++) {
            mCallback.get(i).onCoverUploaded(context, tripId, coverPhoto);
        }
    }

    @Override
    public final void call(Object... args) {
        Objects.toString(args[0]);
        String strEvent = String.valueOf(args[0]);
        // For example, the event {"worker":"x","meta":{...}} looks up "x" and forwards only the
        // inner meta object.
        JsonObject data = JsonParser.parseString(strEvent).getAsJsonObject();
        String worker = data.get("worker").getAsString();
        EmitApi observer = (EmitApi) getListener().get(worker);
        if (observer != null) {
            // Passing a JsonObject matches the cast on args[0] in emitters such as
            // EmitJournalCoverUpload.call. If the lookup gave null, the event is dropped.
            observer.call(data.getAsJsonObject("meta"));
        }
    }

    /**
     * Combines Timeout with both upload listener interfaces, so one object can take both kinds of
     * upload callback.
     */
    public interface JournalPoiWorker extends Timeout, EmitJournalPoiPhotoUpload.OnJournalPoiPhotoUploadListener,
            EmitJournalCoverUpload.OnJournalCoverUploadListener {

    }

    public interface Timeout {

    }
}
