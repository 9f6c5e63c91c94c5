/*
 * Deprecated URL builder for deleting a folder: String.format fills the template with id and then
 * folderId. There is no body, path() reports Path.NONE, and the result adds no fields.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

@Deprecated
public class ContainerCollectionsFolderRemoveRequest implements PathType {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_COLLECTIONS_FOLDER_DELETE.NAME;

    public static String API(String id, String folderId) {
        return String.format(API, id, folderId);
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    @Deprecated
    public static class ContainerCollectionsFolderRemoveResult extends PoiBankResult {
    }
}
