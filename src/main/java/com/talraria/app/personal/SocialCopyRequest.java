/*
 * Request body serialised by Gson under the names given in the annotations. Fluent setters return
 * this so calls can be chained. The start date is stored as a compact formatted string, not as a
 * raw long.
 */
package com.talraria.app.personal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.util.Util;
import com.talraria.core.bank.request.SocialUtil;

public class SocialCopyRequest {
    @Expose
    @SerializedName("userid")
    String userid;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("startDate")
    String startDate;

    @Expose
    @SerializedName("type")
    @SocialUtil.SocialType
    int type;

    @Expose
    @SerializedName("id")
    String id;

    /**
     * Negative values are clamped to 0, and 0 gives null. Example: -5 becomes 0, so null is
     * returned. Any positive millisecond value is formatted with the compact date format.
     */
    public String formatStartDate(long startDate) {
        long time = Math.max(0, startDate);
        return time == 0 ? null : Util.getCompactDateFormat().format(time);
    }

    public SocialCopyRequest setStartDate(long startDate) {
        this.startDate = formatStartDate(startDate);
        return this;
    }

    public SocialCopyRequest setUserId(String userId) {
        this.userid = userId;
        return this;
    }

    public SocialCopyRequest setName(String name) {
        this.name = name;
        return this;
    }

    public SocialCopyRequest setType(@SocialUtil.SocialType int type) {
        this.type = type;
        return this;
    }

    public SocialCopyRequest setId(String id) {
        this.id = id;
        return this;
    }
}
