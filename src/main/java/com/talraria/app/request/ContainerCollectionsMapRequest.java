/*
 * Deprecated URL builder for a container's collections map endpoint. Its result parses data as a
 * list of DiscoverLayoutCell entries. There is no body and path() reports Path.NONE.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class ContainerCollectionsMapRequest implements PathType {

    private static final String API = RequestApi.DOMAIN + Path.V2_GET_CONTAINER_COLLECTIONS_MAP.NAME;

    public static String API(String id) {
        return String.format(API, id);
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    @Deprecated
    public static class ContainerCollectionsMapResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data;

        /**
         * This can be null when the reply lacks data, since nothing here defaults it to an empty
         * list.
         */
        public List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data() {
            return data;
        }
    }
}
