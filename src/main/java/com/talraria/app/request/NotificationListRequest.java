package com.talraria.app.request;

import J7.c_2;

import com.talraria.app.core.RequestApi;

public class NotificationListRequest {
    public static final String API = RequestApi.DOMAIN + Path.GET_NOTIFICATION_LIST.NAME;

    @J7.a_2
    @c_2("parseMemberObjectId")
    String parseMemberObjectId;

    @J7.a_2
    @c_2("token")
    String token;

    @J7.a_2
    @c_2("skip")
    int skip;

    @J7.a_2
    @c_2("limit")
    int limit;

    /**
     * Throws NullPointerException if member is null; skip and limit are sent as given.
     */
    public NotificationListRequest(Member member, int skip, int limit) {
        this.parseMemberObjectId = member.getObjectId();
        this.token = member.getToken();
        this.skip = skip;
        this.limit = limit;
    }
}
