package com.talraria.app.personal;

import J7.a_2;
import J7.c_2;

import com.talraria.core.Result;

/**
 * The data sits in the nested results object. Every accessor reads from it, never from the
 * top-level fields of this instance.
 */
public class MeUserProfileResult extends Result {

    @a_2
    @c_2("email")
    String email;

    @a_2
    @c_2("is_available")
    boolean is_available;

    @a_2
    @c_2("login_type")
    String login_type;

    @a_2
    @c_2("modified_status")
    boolean modified_status;

    @a_2
    @c_2("nickname")
    String nickname;

    @a_2
    @c_2("results")
    MeUserProfileResult results;

    @a_2
    @c_2("userid")
    String userid;

    @a_2
    @c_2("userid_modified")
    boolean userid_modified;

    public String email() {
        // A missing results yields null for strings and false for booleans.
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
