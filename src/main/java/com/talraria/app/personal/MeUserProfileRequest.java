/*
 * Builds the body for profile update requests. The no-argument constructor copies the member
 * object id and token from the logged-in member. The other constructor also sets either the user
 * id or the nickname, and setDescription adds a description and returns this for chaining.
 */
package com.talraria.app.personal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;

public class MeUserProfileRequest {

    @Expose
    @SerializedName("userid")
    String userid;

    @Expose
    @SerializedName("nickname")
    String nickname;

    @Expose
    @SerializedName("parseMemberObjectId")
    String parseMemberObjectId;

    @Expose
    @SerializedName("token")
    String token;

    @Expose
    @SerializedName("description")
    String description;

    /**
     * The string argument becomes the userid when isUserId is true and the nickname otherwise; the
     * other field stays null.
     */
    public MeUserProfileRequest(boolean isUserId, String password) {
        this();
        if(isUserId){
            this.userid = password;
        }else{
            this.nickname = password;
        }
    }

    public MeUserProfileRequest setDescription(String description) {
        this.description = description;
        return this;
    }

    public MeUserProfileRequest() {
        Member member = AccountUtil.getInstance().getMember();
        // With no logged-in member, both session fields stay null.
        if (member != null) {
            this.parseMemberObjectId = member.getObjectId();
            this.token = member.getToken();
        }
    }
}
