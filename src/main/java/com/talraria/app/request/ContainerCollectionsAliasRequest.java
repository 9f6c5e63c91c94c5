/*
 * Builds the deprecated request body and URL for setting an alias on a collection inside a folder.
 * It reports Path.NONE through PathType, and its result adds no fields.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

@Deprecated
public class ContainerCollectionsAliasRequest implements PathType {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_COLLECTIONS_ALIAS.NAME;

    String folder_id, collection_id, alias_name;

    ContainerCollectionsAliasRequest data;

    public ContainerCollectionsAliasRequest(String folder_id, String collection_id, String alias_name) {
        this.folder_id = folder_id;
        this.collection_id = collection_id;
        this.alias_name = alias_name;
    }

    public static String API(String id) {
        return String.format(API, id);
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    /**
     * Wraps another instance as data, so a body built this way nests the folder, collection and
     * alias fields one level down.
     */
    public ContainerCollectionsAliasRequest(ContainerCollectionsAliasRequest data) {
        this.data = data;
    }

    @Deprecated
    public static class ContainerCollectionsAliasResult extends PoiBankResult {
    }
}
