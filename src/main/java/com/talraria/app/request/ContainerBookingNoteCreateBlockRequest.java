/*
 * Builds the endpoint URL and request body for adding a block to a container's booking note, and
 * maps the reply's data to a ProductRequest.Block. The description is set at construction, and
 * updated_at is set by a chained setter before the request is sent.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.core.bank.PoiBankResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContainerBookingNoteCreateBlockRequest {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_CREATE_FILE_NOTES_BLOCK.NAME;

    private String updated_at;

    private String description;

    public ContainerBookingNoteCreateBlockRequest(String description) {
        this.description = description;
    }

    /**
     * Fills the shared template with containerId and then id, in that order, through
     * String.format.
     */
    public static String API(String containerId, String id) {
        return String.format(API, containerId, id);
    }

    public ContainerBookingNoteCreateBlockRequest setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
        return this;
    }

    public static class ContainerBookingCreateBlockResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        ProductRequest.Block data;

        public ProductRequest.Block data() {
            return data;
        }
    }
}
