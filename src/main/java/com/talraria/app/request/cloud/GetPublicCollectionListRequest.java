/*
 * Paging body for the public collections list endpoint, with limit, offset and userid. It also
 * holds the result type, whose accessors read through the nested results.
 */
package com.talraria.app.request.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

import java.util.List;

public class GetPublicCollectionListRequest {

    public static final String API = RequestApi.DOMAIN + Path.GET_PUBLIC_COLLECTIONS_LIST.NAME;

    /**
     * Page size defaults to 30 until setLimit is called.
     */
    private int limit = 30;
    private int offset;
    private String userid;

    public GetPublicCollectionListRequest setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetPublicCollectionListRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public GetPublicCollectionListRequest setUserId(String userid) {
        this.userid = userid;
        return this;
    }

    /**
     * data and data_next are read from the nested "results" object. The accessors return null and
     * false when it is absent.
     */
    public static class GetPublicCollectionListResult extends Result {
        @Expose
        @SerializedName("data_next")
        boolean dataNext;

        @Expose
        @SerializedName("data")
        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data;

        @Expose
        @SerializedName("results")
        GetPublicCollectionListResult results;

        public List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data() {
            return results == null ? null : results.data;
        }

        public boolean dataNext() {
            return results != null && results.dataNext;
        }
    }
}
