/*
 * Holds only the mark-all-read endpoint: the domain joined with its path.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;

public class NotificationMarkAsReadRequest {
    public static final String API = RequestApi.DOMAIN + Path.V2_NOTIFICATIONS_READ_ALL.NAME;
}
