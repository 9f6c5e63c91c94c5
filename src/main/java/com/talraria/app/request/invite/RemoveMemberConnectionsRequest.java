/*
 * Request body naming the member connections to remove. The names go either in a members list or,
 * nested under data, inside another instance of the same class.
 */
package com.talraria.app.request.invite;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.List;

public class RemoveMemberConnectionsRequest {

    private RemoveMemberConnectionsRequest data;
    private List<String> members;

    public final static String API = RequestApi.DOMAIN + Path.V2_REMOVE_MEMBERS_CONNECTIONS.NAME;

    public static class RemoveMemberConnectionsResult extends PoiBankResult {

    }

    /**
     * Goes through the list constructor with a fresh mutable ArrayList, then adds the id. So "x"
     * gives members ["x"] and leaves data null.
     */
    public RemoveMemberConnectionsRequest(String id) {
        this(new ArrayList());
        members.add(id);
    }

    public RemoveMemberConnectionsRequest(RemoveMemberConnectionsRequest data)
    {
        this.data = data;
    }

    public RemoveMemberConnectionsRequest(List<String> ids)
    {
        members = ids;
    }
}
