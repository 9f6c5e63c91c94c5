/*
 * Parses a photo-upload event for a journal entry. call reads "journal_id", "poi_mid" and the
 * "photo" object from its JsonObject argument and builds a Photo with Result.GSON. The listener
 * interface it declares has no methods, so the parsed values are not passed on.
 */
package com.talraria.app.feature.journals.socket;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Photo;
import com.google.gson.JsonObject;

@Deprecated
public class EmitJournalPoiPhotoUpload extends EmitApi {

    private OnJournalPoiPhotoUploadListener mCallback;

    protected EmitJournalPoiPhotoUpload() {
        super(null);
    }

    @Override
    public final void call(Object... args) {
        JsonObject data = (JsonObject) args[0];
        String journalId = data.get("journal_id").getAsString();
        String poiMid = data.get("poi_mid").getAsString();
        JsonObject photoJson = data.get("photo").getAsJsonObject();
        String originalName = photoJson.get("original_name").getAsString();
        Photo photo = Result.GSON.fromJson(photoJson, Photo.class);
        // Runs after Gson builds the Photo, so the "original_name" value replaces whatever name
        // deserialization set. If the key is absent, getAsString throws first.
        photo.setName(originalName);
    }

    public interface OnJournalPoiPhotoUploadListener {

    }
}
