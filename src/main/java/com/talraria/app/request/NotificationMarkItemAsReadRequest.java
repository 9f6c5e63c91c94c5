package com.talraria.app.request;

import J7.c_2;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

public class NotificationMarkItemAsReadRequest {
    public static final String API = RequestApi.DOMAIN + Path.V2_NOTIFICATIONS.NAME;

    public static class NotificationMarkItemAsReadResult extends PoiBankResult{
        @J7.a_2
        @c_2("data")
        NotificationMarkItemAsReadResult data;

        @J7.a_2
        @c_2("is_all_read")
        boolean is_all_read;

        /**
         * Reads the flag inside data and ignores this level's own is_all_read; false when data is
         * absent.
         */
        public boolean isAllRead() {
            return null != data && data.is_all_read;
        }
    }
}
