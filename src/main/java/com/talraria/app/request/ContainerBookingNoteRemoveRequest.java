/*
 * Builds the URL for removing a note from a container by filling the template with containerId and
 * then noteId; the result adds no fields to PoiBankResult.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

public class ContainerBookingNoteRemoveRequest {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_REMOVE_FILE_NOTE.NAME;

    public static String API(String containerId, String noteId) {
        return String.format(API, containerId, noteId);
    }

    public static class ContainerBookingNoteRemoveResult extends PoiBankResult {
    }
}
