/*
 * Builds the address for fetching a container's members and defines the parsed reply. The reply
 * nests a second result of the same type under "data", and the members() and owner() accessors
 * read through that inner object, so callers use them on the outer result.
 */
package com.talraria.app.request.invite;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContainerMembersGetRequest {

    private final static String API = RequestApi.DOMAIN + Path.V2_GET_CONTAINER_MEMBERS.NAME;

    /**
     * Fills the container id into the path template with String.format.
     */
    public static String API(String containerId) {
        return String.format(API, containerId);
    }

    public static class ContainerMembersGetResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        ContainerMembersGetResult data;

        @Expose
        @SerializedName("members")
        List<MemberGroupsRequest.Membership> members;

        @Expose
        @SerializedName("owner")
        MemberGroupsRequest.Membership owner;

        public List<MemberGroupsRequest.Membership> members() {
            if (data == null) {
                return null;
            }
            return data.members;
        }

        public MemberGroupsRequest.Membership owner() {
            if (data == null) {
                return null;
            }
            return data.owner;
        }
    }
}
