package com.talraria.app.personal;

import J7.a_2;
import J7.c_2;

import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;

public class MeUserProfileRequest {

    @a_2
    @c_2("userid")
    String userid;

    @a_2
    @c_2("nickname")
    String nickname;

    @a_2
    @c_2("parseMemberObjectId")
    String parseMemberObjectId;

    @a_2
    @c_2("token")
    String token;

    @a_2
    @c_2("description")
    String description;

    /**
     * The value goes into userid when isUserId is true, else into nickname. The other field stays
     * null.
     */
    public MeUserProfileRequest(boolean isUserId, String password) {
        // this() runs first, so the member id and token are filled in for both cases.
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
        // With no logged-in member, parseMemberObjectId and token stay null.
        Member member = AccountUtil.getInstance().getMember();
        if (member != null) {
            this.parseMemberObjectId = member.getObjectId();
            this.token = member.getToken();
        }
    }
}
