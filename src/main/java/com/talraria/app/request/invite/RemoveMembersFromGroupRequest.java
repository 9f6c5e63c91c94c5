/*
 * Request body and address for deleting members from a container. The body carries the ids one
 * level down, under data.
 */
package com.talraria.app.request.invite;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class RemoveMembersFromGroupRequest {

    RemoveMembersFromGroupRequest data;
    List<String> members;

    private static final String API = RequestApi.DOMAIN + Path.V2_DELETE_CONTAINER_MEMBERS.NAME;

    /**
     * Leaves this instance's own members null and puts the ids in a nested instance made with the
     * no-argument constructor.
     */
    public RemoveMembersFromGroupRequest(List<String> ids) {
        data = new RemoveMembersFromGroupRequest();
        data.members = ids;
    }


    public static class RemoveMembersFromGroupResult extends PoiBankResult {

    }
    public static String API(String containerId) {
        return String.format(API, containerId);
    }

    public RemoveMembersFromGroupRequest()
    {
    }

}
