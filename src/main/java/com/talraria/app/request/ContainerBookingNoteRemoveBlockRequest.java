/*
 * Builds the URL for removing one block from a container note, with an updated_at body value given
 * at construction; the result type adds nothing to PoiBankResult.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

public class ContainerBookingNoteRemoveBlockRequest {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_REMOVE_FILE_NOTE_BLOCK.NAME;

    private String updated_at;

    public ContainerBookingNoteRemoveBlockRequest(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * The arguments fill the template in this order: container, then note, then block.
     */
    public static String API(String containerId, String noteId, String blockId) {
        return String.format(API, containerId, noteId, blockId);
    }

    public static class ContainerBookingNoteRemoveBlockResult extends PoiBankResult {
    }
}
