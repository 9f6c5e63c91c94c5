/*
 * Turns a socket event into a cover-photo callback. call reads "journal_id" and the "photo" object
 * from the JSON in its first argument, builds a Photo from it with the shared Result.GSON, and
 * passes both to the listener, if one is set, with the context from getContext().
 */
package com.talraria.app.feature.journals.socket;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Photo;
import com.google.gson.JsonObject;

public class EmitJournalCoverUpload extends EmitApi {

    private OnJournalCoverUploadListener mCallback;

    protected EmitJournalCoverUpload() {
        super(null);
    }

    @Override
    public final void call(Object... args) {
        // The first argument must be a JsonObject. If a key is missing, get returns null and the
        // chained getAs call throws before the listener runs.
        JsonObject data = (JsonObject) args[0];
        String journalId = data.get("journal_id").getAsString();
        JsonObject photoJson = data.get("photo").getAsJsonObject();
        Photo coverPhoto = Result.GSON.fromJson(photoJson, Photo.class);
        if (mCallback != null) mCallback.onCoverUploaded(getContext(), journalId, coverPhoto);
    }

    public interface OnJournalCoverUploadListener {
        void onCoverUploaded(Context context, String journalId, Photo coverPhoto);
    }

}
