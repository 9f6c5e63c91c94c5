/*
 * Builds body entries for the v2 folders endpoint, whose full URL is held in API. element() turns
 * one source JSON object into an entry whose fields depend on its data_source, and the constructor
 * stores a JsonObject as the request data. PushCollectionsResult reads back the folder id, which
 * the response nests under data.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PushCollectionsRequest implements PathType {

    public static final String API = RequestApi.DOMAIN + Path.V2_FOLDERS.NAME;

    private JsonObject data;

    public PushCollectionsRequest(JsonObject ja)
    {
        data = ja;
    }

    /**
     * Precondition: source must hold a numeric data_source. If the key is missing, get returns
     * null and getAsInt throws NullPointerException; a non-numeric string throws
     * NumberFormatException.
     */
    public static JsonObject element(JsonObject source)
    {
        JsonObject je = new JsonObject();

        JsonElement idValue = source.get("data_source");
        int id = idValue.getAsInt();
        String idString = String.valueOf(id);

        je.addProperty("data_source", id);

        // data source 4 sends the place's own fields, any other sends its id
        switch (idString)
        {
            // Only the fields present in source are copied, under the same keys, so the entry may
            // carry data_source alone.
            case "4":
            {
                if(source.has("location"))
                {
                    je.add("location", source.get("location"));
                }
                if(source.has("name"))
                {
                    je.add("name", source.get("name"));
                }
                if(source.has("address"))
                {
                    je.add("address", source.get("address"));
                }
                if(source.has("phone"))
                {
                    je.add("phone", source.get("phone"));
                }
                if(source.has("website"))
                {
                    je.add("website", source.get("website"));
                }
            }
                break;
            default:
            {
                // The source key id is renamed to poi_id; if id is missing, only data_source is
                // sent.
                if(source.has("id"))
                {
                    je.add("poi_id", source.get("id"));
                }
            }
                break;
        }

        return je;
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    public static class PushCollectionsResult extends PoiBankResult
    {
        /**
         * Gson maps these by field name; folderId reads folder_id from the inner data object and
         * returns null if data is missing.
         */
        PushCollectionsResult data;
        String folder_id;

        public String folderId() {
            return data == null ? null : data.folder_id;
        }
    }
}
