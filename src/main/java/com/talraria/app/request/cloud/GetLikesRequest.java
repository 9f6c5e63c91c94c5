/*
 * Pages through a user's liked items. userid, limit and offset are set by chained setters, and API
 * is the RequestApi domain plus the name of Path.GET_LIKED. GetLikesResult reads a reply whose
 * results object holds the data list and a data_next flag.
 */
package com.talraria.app.request.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

import java.util.List;

public class GetLikesRequest {

    String userid;
    int limit;
    int offset;

    public static final String API = new StringBuilder(RequestApi.DOMAIN)
            .append(Path.GET_LIKED.NAME).toString();

    public GetLikesRequest setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetLikesRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public GetLikesRequest setUserId(String userid) {
        this.userid = userid;
        return this;
    }

    public static class GetLikesResult extends Result {

        @Expose
        @SerializedName("results")
        GetLikesResult results;

        /**
         * When the reply carried no results object, this returns null and dataNext returns false.
         */
        public List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data() {

            return results == null ? null : results.data;
        }

        public boolean dataNext() {

            return results != null && results.dataNext;
        }

        @SerializedName("data")
        @Expose
        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data;

        @Expose
        @SerializedName("data_next")
        boolean dataNext;
    }
}
