/*
 * Builds the deprecated request for renaming a folder, which carries the new name directly or,
 * through the second constructor, nested under data. path() reports Path.NONE and the result adds
 * no fields.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

@Deprecated
public class ContainerCollectionsFolderRenameRequest implements PathType {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_COLLECTIONS_FOLDER_RENAME.NAME;

    private ContainerCollectionsFolderRenameRequest data;
    private String name;

    public ContainerCollectionsFolderRenameRequest(String name) {
        this.name = name;
    }

    /**
     * Fills the template with id and then folder, in that order.
     */
    public static String API(String id, String folder) {
        return String.format(API, id, folder);
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    public ContainerCollectionsFolderRenameRequest(ContainerCollectionsFolderRenameRequest data) {
        this.data = data;
    }

    @Deprecated
    public static class ContainerCollectionsFolderRenameResult extends PoiBankResult {
    }
}
