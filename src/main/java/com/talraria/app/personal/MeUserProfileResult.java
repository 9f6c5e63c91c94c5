/*
 * Parses a profile reply whose data sits in a nested results object of the same type. Every
 * accessor reads from that nested object, so the outer object's own fields are ignored. When
 * results is missing, string accessors return null and boolean ones return false.
 */
package com.talraria.app.personal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.core.Result;

public class MeUserProfileResult extends Result {

    @Expose
    @SerializedName("email")
    String email;

    @Expose
    @SerializedName("is_available")
    boolean is_available;

    @Expose
    @SerializedName("login_type")
    String login_type;

    @Expose
    @SerializedName("modified_status")
    boolean modified_status;

    @Expose
    @SerializedName("nickname")
    String nickname;

    /**
     * Declared with the enclosing type, so the outer reply and the inner payload share one set of
     * fields; only the inner copy's values are read.
     */
    @Expose
    @SerializedName("results")
    MeUserProfileResult results;

    @Expose
    @SerializedName("userid")
    String userid;

    @Expose
    @SerializedName("userid_modified")
    boolean userid_modified;

    public String email() {
        return results == null ? null : results.email;
    }

    public boolean isAvailable() {
        return results != null && results.is_available;
    }

    public boolean isModifiedStatus() {
        return results != null && results.modified_status;
    }

    public boolean isUserIdModified() {
        return results != null && results.userid_modified;
    }

    public String loginType() {
        return results == null ? null : results.login_type;
    }

    public String nickname() {
        return results == null ? null : results.nickname;
    }

    public String userId() {
        return results == null ? null : results.userid;
    }
}
