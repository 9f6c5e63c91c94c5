package com.talraria.core.bank.request;

import serialization.Exposed;
import serialization.FieldName;

/**
 * Paged like request. limit and offset are sent as strings.
 */
public class LikeRequest {

    /**
     * Page size. The limit field is a String, so this value is converted before it goes to
     * setLimit.
     */
    public static final int LIMIT = 10;

    @Exposed
    @FieldName("id")
    String id;
    @Exposed
    @FieldName("limit")
    String limit;
    @Exposed
    @FieldName("offset")
    String offset;
    @Exposed
    @FieldName("userid")
    String userid;
    @Exposed
    @FieldName("status")
    boolean status;
    @Exposed
    @FieldName("type")
    int type;

    public LikeRequest setId(String id) {
        this.id = id;
        return this;
    }

    public LikeRequest setLimit(String limit) {
        this.limit = limit;
        return this;
    }

    public LikeRequest setOffset(String offset) {
        this.offset = offset;
        return this;
    }

    public LikeRequest setStatus(boolean status) {
        this.status = status;
        return this;
    }

    public LikeRequest setType(int type) {
        this.type = type;
        return this;
    }

    public LikeRequest setUserId(String userid) {
        this.userid = userid;
        return this;
    }
}
