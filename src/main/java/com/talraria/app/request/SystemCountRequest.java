package com.talraria.app.request;

import J7.a_2;

import J7.c_2;

import com.talraria.app.core.RequestApi;
import com.talraria.core.Result;

public class SystemCountRequest
{
    public static final String API = RequestApi.DOMAIN + Path.GET_SYSTEM_COUNT.NAME;

    /**
     * The reply nests the same type under results, so the count may sit on the outer or the inner
     * object.
     */
    public static class SystemCountResult extends Result
    {
        @a_2
        @c_2("futureCount")
        int futureCount;

        @a_2
        @c_2("results")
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
