/*
 * Gives the endpoint for marking one notification as read, and the type its answer is parsed into.
 */
package com.talraria.app.request;

import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

public class NotificationMarkItemAsReadRequest {
    public static final String API = RequestApi.DOMAIN + Path.V2_NOTIFICATIONS.NAME;

    public static class NotificationMarkItemAsReadResult extends PoiBankResult{
        @com.google.gson.annotations.Expose
        @SerializedName("data")
        NotificationMarkItemAsReadResult data;

        @com.google.gson.annotations.Expose
        @SerializedName("is_all_read")
        boolean is_all_read;

        /**
         * Reads the flag from the nested data object, not the top-level field. A missing data
         * object gives false.
         */
        public boolean isAllRead() {
            return null != data && data.is_all_read;
        }
    }
}
