/*
 * Builds the request for importing legacy folders and collections into a container, with both
 * given as arrays. The URL takes one id, path() reports Path.NONE, and the result adds no fields
 * to PoiBankResult.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

public class ContainerCollectionsLegacyImportRequest implements PathType {

    private static final String API = RequestApi.DOMAIN + Path.V2_GET_CONTAINER_COLLECTIONS_LEGACY_IMPORT.NAME;

    private String[] folders, collections;

    private ContainerCollectionsLegacyImportRequest data;

    public ContainerCollectionsLegacyImportRequest(String[] folders, String[] collections) {
        this.folders = folders;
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
     * Wraps another instance in data so both arrays are sent nested one level down; the outer
     * arrays stay null.
     */
    public ContainerCollectionsLegacyImportRequest(ContainerCollectionsLegacyImportRequest data) {
        this.data = data;
    }

    public static class ContainerCollectionsLegacyImportResult extends PoiBankResult {
    }
}
