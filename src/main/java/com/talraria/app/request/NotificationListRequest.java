/*
 * Builds the body for the notification list call, whose URL is the domain joined with the list
 * path. The member's object id and token identify the caller, and skip and limit are sent as given
 * to page the list.
 */
package com.talraria.app.request;

import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;

public class NotificationListRequest {
    public static final String API = RequestApi.DOMAIN + Path.GET_NOTIFICATION_LIST.NAME;

    @com.google.gson.annotations.Expose
    @SerializedName("parseMemberObjectId")
    String parseMemberObjectId;

    @com.google.gson.annotations.Expose
    @SerializedName("token")
    String token;

    @com.google.gson.annotations.Expose
    @SerializedName("skip")
    int skip;

    @com.google.gson.annotations.Expose
    @SerializedName("limit")
    int limit;

    /**
     * member must not be null. Its id and token are copied here, so later changes to the member
     * are not seen.
     */
    public NotificationListRequest(Member member, int skip, int limit) {
        this.parseMemberObjectId = member.getObjectId();
        this.token = member.getToken();
        this.skip = skip;
        this.limit = limit;
    }
}
