/*
 * Builds the three invite-code URLs for a trip container: one creates a code for a trip, one looks
 * up a container by code, and one joins by code. It also parses the create and lookup responses.
 * Both result types unwrap a nested data object and return null, or 0, when it is absent.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContainerInviteCodeRequest
{
    private static final String API_CREATE = RequestApi.DOMAIN + Path.V2_CREATE_CONTAINER_INVITE_CODE.NAME;
    private static final String API_PEEK = RequestApi.DOMAIN + Path.V2_GET_CONTAINER_BY_INVITE_CODE.NAME;
    private static final String API_JOIN = RequestApi.DOMAIN + Path.V2_JOIN_CONTAINER_BY_INVITE_CODE.NAME;

    /**
     * Each builder passes its single argument into its own template through String.format.
     */
    public static String API_CREATE(String tripId) {
        return String.format(API_CREATE, tripId);
    }

    public static String API_PEEK(String inviteCode) {
        return String.format(API_PEEK, inviteCode);
    }

    public static String API_JOIN(String inviteCode) {
        return String.format(API_JOIN, inviteCode);
    }

    /**
     * Gson fills the outer object's data with a second CreateResult taken from the nested JSON
     * object. The accessors read only that inner copy; they never use the outer inviteCode and
     * expiresAt fields.
     */
    public static class CreateResult extends PoiBankResult {
        @SerializedName("data")
        @Expose
        private CreateResult data;

        @SerializedName("invite_code")
        @Expose
        private String inviteCode;

        @SerializedName("expires_at")
        @Expose
        private long expiresAt;

        public String inviteCode() {
            return data == null ? null : data.inviteCode;
        }

        /**
         * Returns 0 when data is missing, which a caller cannot tell apart from a real value of 0.
         */
        public long expiresAt() {
            return data == null ? 0 : data.expiresAt;
        }
    }

    public static class PeekResult extends PoiBankResult {
        @SerializedName("data")
        @Expose
        private Data data;

        public TripContainerRequest.TripContainer container() {
            return (data == null) ? null : Data.getContainer(data);
        }
    }

    /**
     * Private holder for the lookup payload; its static getter lets PeekResult reach the container
     * without exposing Data.
     */
    private static class Data {
        @SerializedName("container")
        @Expose
        private TripContainerRequest.TripContainer container;

        public static TripContainerRequest.TripContainer getContainer(Data data) {
            return data.container;
        }
    }
}
