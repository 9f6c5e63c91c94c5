/*
 * Builds the accept URL for a container invitation and wraps the id and the accept choice under
 * data as the request body. It then parses the invitation info the server returns.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.result.GetInvitationInfo;
import com.talraria.core.bank.PoiBankResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.google.gson.annotations.SerializedName;

public class InvitationLinkRequest implements PathType
{
    private static final String API = RequestApi.DOMAIN + Path.V2_INVITATION_CONTAINER_ACCEPT.NAME;

    public static String API(String id)
    {
        return String.format(API, id);
    }

    String id;
    Boolean accept;

    public InvitationLinkRequest()
    {
        super();
    }

    /**
     * Puts the values in a fresh inner instance under data and leaves this object's own id and
     * accept null, so only the nested copy carries them.
     */
    public InvitationLinkRequest(String id, Boolean accept)
    {
        super();

        InvitationLinkRequest data = new InvitationLinkRequest();
        this.data = data;
        data.id = id;
        data.accept = accept;
    }

    InvitationLinkRequest data;

    /**
     * With SOURCE retention the annotation itself is dropped after compiling; its int constants
     * can still be used as plain values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Result
    {
        int DECLINED = 6; // 拒絕
        int CAN_JOIN = 5; // 尚可加入
        int OWNER = 4; // 已是 owner
        int EXPIRED = 3; // 已過期
        int SUCCESS = 2; // 加入成功
        int ALREADY_JOIN = 1; // 已加入
    }

    @Override
    public Path path()
    {
        // Returns the same Path value whose template API formats.
        return Path.V2_INVITATION_CONTAINER_ACCEPT;
    }

    public static class InvitationLinkResult extends PoiBankResult
    {
        @SerializedName("data")
        GetInvitationInfo data;

        public GetInvitationInfo data() { return data; }
    }
}
