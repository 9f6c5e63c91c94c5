/*
 * Builds the deprecated request for creating a folder with a given name. The URL takes one id and
 * path() reports Path.NONE. The result exposes an id, either at the top level or inside a nested
 * data result of the same type.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class ContainerCollectionsCreateFolderRequest implements PathType {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_COLLECTIONS_CREATE_FOLDER.NAME;

    String name;

    ContainerCollectionsCreateFolderRequest data;

    public ContainerCollectionsCreateFolderRequest(String name) {
        this.name = name;
    }

    public static String API(String id) {
        return String.format(API, id);
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    /**
     * This wrapping constructor leaves name null and puts the whole request under data.
     */
    public ContainerCollectionsCreateFolderRequest(ContainerCollectionsCreateFolderRequest data) {
        this.data = data;
    }

    @Deprecated
    public static class ContainerCollectionsCreateFolderResult extends PoiBankResult {

        /**
         * Because this field is self-typed, the new folder id may be read from data().id() or from
         * id(), depending on how the reply nests it.
         */
        @Expose
        @SerializedName("data")
        ContainerCollectionsCreateFolderResult data;

        @Expose
        @SerializedName("id")
        String id;

        public ContainerCollectionsCreateFolderResult data() {
            return data;
        }

        public String id() {
            return id;
        }
    }
}
