/*
 * Builds the URL and body for renaming a note file, and parses a reply with title and updated_at,
 * which may be nested under a data result of the same type.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContainerFileRenameRequest {

    private static final String API = RequestApi.DOMAIN + Path.V2_FILE_NOTE_RENAME.NAME;

    private ContainerFileRenameRequest data;

    private String title;

    /**
     * Puts the title into a fresh inner instance under data and leaves the outer title null, so
     * the body nests the title one level down.
     */
    public ContainerFileRenameRequest(String title) {
        data = new ContainerFileRenameRequest();
        data.title = title;
    }

    public static String API(String id, String fileId) {
        return String.format(API, id, fileId);
    }

    /**
     * This no-argument constructor is used by the title constructor to make the inner data object.
     */
    public ContainerFileRenameRequest() {
    }

    public static class ContainerFileRenameResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        ContainerFileRenameResult data;

        @Expose
        @SerializedName("title")
        String title;

        @Expose
        @SerializedName("updated_at")
        String updated_at;

        public ContainerFileRenameResult data() {
            return data;
        }

        public String title() {
            return title;
        }

        public String updatedAt() {
            return updated_at;
        }
    }
}
