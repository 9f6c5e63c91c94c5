/*
 * Builds the deprecated request for moving collections from one folder to another. The URL takes
 * one id, path() reports Path.NONE, and the result adds no fields.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

@Deprecated
public class ContainerCollectionsMoveRequest implements PathType {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_COLLECTIONS_MOVE.NAME;

    String from_folder_id, to_folder_id;
    String[] collections;

    ContainerCollectionsMoveRequest data;

    /**
     * The varargs collections become an array, and passing none gives an empty array rather than
     * null.
     */
    public ContainerCollectionsMoveRequest(String from_folder_id, String to_folder_id, String ... collections) {
        this.from_folder_id = from_folder_id;
        this.to_folder_id = to_folder_id;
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
     * This wrapping constructor nests a full request under data and leaves its own folder ids and
     * array null.
     */
    public ContainerCollectionsMoveRequest(ContainerCollectionsMoveRequest data) {
        this.data = data;
    }

    @Deprecated
    public static class ContainerCollectionsMoveResult extends PoiBankResult {
    }
}
