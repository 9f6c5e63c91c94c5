/*
 * Requests a new invitation link for a trip id. The response nests the invitation id, URL,
 * duration and expiry time under "results", and its accessors read from there.
 */
package com.talraria.app.request;

import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.core.Result;

public class CreateInvitationLinkRequest {

    public static final String API = RequestApi.DOMAIN + Path.CREATE_TRIP_INVITATION_LINK.NAME;

    String tripId;

    public CreateInvitationLinkRequest setTripId(String tripId) {
        this.tripId = tripId;
        return this;
    }

    public static class CreateInvitationLinkResult extends Result {
        @com.google.gson.annotations.Expose
        @SerializedName("invitationId")
        String invitationId;

        @com.google.gson.annotations.Expose
        @SerializedName("url")
        String url;

        @com.google.gson.annotations.Expose
        @SerializedName("duration")
        long duration;

        @com.google.gson.annotations.Expose
        @SerializedName("expiredAt")
        long expiredAt;

        /**
         * Nested payload; all four accessors read from it rather than from this object's own
         * fields.
         */
        @com.google.gson.annotations.Expose
        @SerializedName("results")
        CreateInvitationLinkResult results;

        /**
         * Returns 0 instead of failing when there is no nested payload, so 0 also stands for "no
         * duration".
         */
        public long duration() {
            return results == null ? 0: results.duration;
        }

        /**
         * Returns 0 when no payload was parsed, the same default as duration().
         */
        public long expiredAt() {
            return results == null ? 0: results.expiredAt;
        }

        public String invitationId() {
            return results == null ? null: results.invitationId;
        }

        /**
         * Null when no nested payload is present.
         */
        public String url() {
            return results == null ? null: results.url;
        }
    }
}
