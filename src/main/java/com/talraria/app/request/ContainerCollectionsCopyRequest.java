/*
 * Builds the deprecated request for copying collections from one folder to several others. The URL
 * takes a single id, and path() reports Path.NONE.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

@Deprecated
public class ContainerCollectionsCopyRequest implements PathType {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_COLLECTIONS_COPY.NAME;

    String from_folder;
    String[] to_folders, collections;

    ContainerCollectionsCopyRequest data;

    /**
     * collections is a varargs parameter, so a call with no trailing values stores an empty array,
     * not null.
     */
    public ContainerCollectionsCopyRequest(String from_folder, String[] to_folders, String ... collections) {
        this.from_folder = from_folder;
        this.to_folders = to_folders;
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
     * Wraps another instance in data so the body is nested one level down, and leaves the outer
     * fields null.
     */
    public ContainerCollectionsCopyRequest(ContainerCollectionsCopyRequest data) {
        this.data = data;
    }

    @Deprecated
    public static class ContainerCollectionsCopyResult extends PoiBankResult {
    }
}
