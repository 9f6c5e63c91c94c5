/*
 * Gson-serialized parameters for a like request or a paged like listing, with setters that return
 * this so calls can be chained.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeRequest {

    /**
     * Page size; setLimit takes a string, so this value has to be converted first, e.g. to "10".
     */
    public static final int LIMIT = 10;

    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("limit")
    String limit;
    @Expose
    @SerializedName("offset")
    String offset;
    @Expose
    @SerializedName("userid")
    String userid;
    /**
     * Primitive fields, so status is sent as false and type as 0 when never set.
     */
    @Expose
    @SerializedName("status")
    boolean status;
    @Expose
    @SerializedName("type")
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
