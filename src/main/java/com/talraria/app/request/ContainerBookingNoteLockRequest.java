/*
 * Builds the URL and body for a note lock request that carries an action string, and parses the
 * reply's data as ContainerFileNoteRequest.ContainerFileNoteResult.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

import com.google.gson.annotations.SerializedName;

public class ContainerBookingNoteLockRequest {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_FILE_NOTE_LOCK.NAME;

    private String action;

    public ContainerBookingNoteLockRequest(String action) {
        this.action = action;
    }

    public static String API(String containerId, String noteId) {
        return String.format(API, containerId, noteId);
    }

    public static class ContainerBookingNoteLockResult extends PoiBankResult {

        @SerializedName("data")
        ContainerFileNoteRequest.ContainerFileNoteResult data;

        public ContainerFileNoteRequest.ContainerFileNoteResult data() {
            return data;
        }
    }

    /**
     * String codes grouped in an annotation type; ACQUIRED and RELEASED are the two values defined
     * here for the action text.
     */
    public @interface Lock {
        String ACQUIRED = "1";
        String RELEASED = "2";
    }
}
