package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Photo;

import java.util.List;

import unnamed.ResponseField;
import unnamed.ResponseKey;

/**
 * Carries no fields of its own, only the endpoint template and the result type.
 */
public class ContainerBookingNoteCreateRequest {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_CREATE_FILE_NOTES.NAME;

    /**
     * The id fills the template's placeholder. A template needing more values than given makes
     * String.format throw MissingFormatArgumentException.
     */
    public static String API(String id) {
        return String.format(API, id);
    }

    public static class ContainerBookingNoteCreateResult extends PoiBankResult {

        @ResponseField
        @ResponseKey("blocks")
        private List<ProductRequest.Block> blocks;

        @ResponseField
        @ResponseKey("cover")
        private Photo cover;

        /**
         * This field has the same type as the enclosing result, so a nested "data" object maps
         * onto the same blocks, cover, id, title and updatedAt fields as the top level.
         */
        @ResponseField
        @ResponseKey("data")
        ContainerBookingNoteCreateResult data;

        @ResponseField
        @ResponseKey("id")
        private String id;

        @ResponseField
        @ResponseKey("title")
        private String title;

        @ResponseField
        @ResponseKey("updated_at")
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
