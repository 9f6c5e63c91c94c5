/*
 * Holds the system-count endpoint and the reply type read from it.
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.core.Result;

public class SystemCountRequest
{
    public static final String API = RequestApi.DOMAIN + Path.GET_SYSTEM_COUNT.NAME;

    /**
     * The reply nests another instance of itself under results, so futureCount can be read at the
     * top level or through results().
     */
    public static class SystemCountResult extends Result
    {
        @Expose
        @SerializedName("futureCount")
        int futureCount;

        @Expose
        @SerializedName("results")
        SystemCountResult results;

        public int futureCount()
        {
            return futureCount;
        }

        public SystemCountResult results()
        {
            return results;
        }
    }
}
