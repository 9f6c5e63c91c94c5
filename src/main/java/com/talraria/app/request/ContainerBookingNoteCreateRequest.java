/*
 * Builds the URL for creating a booking note in a container and defines the reply shape: blocks,
 * cover, id, title and updated_at, each read through a plain getter. Only the URL is built here,
 * and the request class holds no body fields.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Photo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContainerBookingNoteCreateRequest {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_CREATE_FILE_NOTES.NAME;

    public static String API(String id) {
        return String.format(API, id);
    }

    public static class ContainerBookingNoteCreateResult extends PoiBankResult {

        @Expose
        @SerializedName("blocks")
        private List<ProductRequest.Block> blocks;

        @Expose
        @SerializedName("cover")
        private Photo cover;

        /**
         * This field has the same type as the enclosing result, so a reply can carry the note
         * fields at the top level or one level down under data, and both levels expose the same
         * getters.
         */
        @Expose
        @SerializedName("data")
        ContainerBookingNoteCreateResult data;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("updated_at")
        private String updatedAt;

        public List<ProductRequest.Block> blocks() {
            return blocks;
        }

        public Photo cover() {
            return cover;
        }

        public ContainerBookingNoteCreateResult data() {
            return data;
        }

        public String id() {
            return id;
        }

        public String title() {
            return title;
        }

        public String updatedAt() {
            return updatedAt;
        }
    }
}
