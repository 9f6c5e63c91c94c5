/*
 * Request body for one page of a container's member connections, plus the parsed reply holding
 * that page's memberships.
 */
package com.talraria.app.request.invite;

import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class GetMemberConnectionsRequest {

    public final static int LIMIT = 30;

    private String container_id;

    private Integer offset;

    private Integer limit;

    private String type;

    public final static String API = RequestApi.DOMAIN + Path.V2_MEMBERS_CONNECTIONS.NAME;

    /**
     * Every page asks for LIMIT (30) entries from the given offset. TextUtils.join turns the two
     * codes into the single string "200,250" for the type field.
     */
    public GetMemberConnectionsRequest(String containerId, int offset) {
        this.container_id = containerId;
        this.offset = offset;
        limit = LIMIT;
        type = TextUtils.join(",", new Integer[]{
                200,
                250,
        });
    }

    /**
     * The reply holds one page: the memberships in data, plus a skip count that is reachable only
     * through the deprecated accessor.
     */
    public static class GetMemberConnectionsResult extends PoiBankResult {

        int skip;

        List<MemberGroupsRequest.Membership> data;

        public List<MemberGroupsRequest.Membership> data() {
            return data;
        }

        @Deprecated
        public int skip() {
            return skip;
        }
    }
}
