/*
 * Builds the deprecated request for deleting collections from a folder, sent with the folder id
 * and the collection ids. The URL takes one id, path() reports Path.NONE, and the result adds no
 * fields.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

@Deprecated
public class ContainerCollectionsRemoveRequest implements PathType {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_COLLECTIONS_DELETE.NAME;

    String folder_id;
    String[] collections;

    ContainerCollectionsRemoveRequest data;

    public ContainerCollectionsRemoveRequest(String folder_id, String ... collections) {
        this.folder_id = folder_id;
        this.collections = collections;
    }

    public static String API(String id) {
        return String.format(API, id);
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    /**
     * Nests another request under data; the outer folder_id and collections stay null.
     */
    public ContainerCollectionsRemoveRequest(ContainerCollectionsRemoveRequest data) {
        this.data = data;
    }

    @Deprecated
    public static class ContainerCollectionsRemoveResult extends PoiBankResult {
    }
}
