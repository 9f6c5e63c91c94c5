/*
 * Builds the member-invite endpoint URL for a container and the invite body. The body is a member
 * list, optionally wrapped under data. The reply carries the updated container.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class TripContainerInviteRequest
{
    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_MEMBERS_INVITE.NAME;

    private List<String> members;
    /**
     * Set only by the wrapping constructor, so a body is either a bare members list or that list
     * nested one level under data.
     */
    private TripContainerInviteRequest data;

    public static class TripContainerInviteResult extends PoiBankResult
    {
        private TripContainerRequest.TripContainer data;

        public TripContainerRequest.TripContainer data()
        {
            return data;
        }
    }

    public static String API(String id)
    {
        return String.format(API, id);
    }

    public TripContainerInviteRequest(List<String> members)
    {
        this.members = members;
    }

    /**
     * Wraps an inner request built from a member list, giving a body of the form data.members.
     */
    public TripContainerInviteRequest(TripContainerInviteRequest data)
    {
        this.data = data;
    }
}
