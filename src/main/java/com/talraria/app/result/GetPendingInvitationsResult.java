/*
 * Models the JSON reply that lists pending trip invitations. It holds a status string plus a
 * results object with two lists of SharedTrip, one under the key sendItinerary and one under
 * sharedTrip. Gson fills the fields by name or by @SerializedName. Each SharedTrip offers getters,
 * chained setters, an avatar URL built from the owner id and a TripRequest built lazily from its
 * fields.
 */
package com.talraria.app.result;

import com.google.gson.annotations.SerializedName;

import com.talraria.app.request.Path;
import com.talraria.app.request.TripRequest;

import java.util.List;

public class GetPendingInvitationsResult
{
    @SerializedName("results")
    private GetPendingInvitationsResult.Results results;

    private String status;

    public GetPendingInvitationsResult.Results getResults()
    {
        return results;
    }

    public String getStatus()
    {
        return status;
    }

    public static class Results
    {
        @SerializedName("sendItinerary")
        List<SharedTrip> sendItineraryList;

        @SerializedName("sharedTrip")
        List<SharedTrip> sharedTripList;

        /**
         * Returns null rather than an empty list when the reply lacks the key, since Gson leaves
         * absent fields unset.
         */
        public List<SharedTrip> getSendItineraryList()
        {
            return sendItineraryList;
        }

        public List<SharedTrip> getSharedTripList()
        {
            return sharedTripList;
        }

        public static class SharedTrip
        {
            /**
             * Gson fills these public fields from JSON keys of the same names; getId and objectId
             * both return _id.
             */
            public String _id;

            public String coverNumber;
            public String createdAt;
            public String customTripCover;
            public String dayCount;
            public String startDate;
            public String tripName;
            public String userName;
            public String parseFriendObjectId;
            public String parseOwnerObjectId;
            public String parseTripObjectId;

            /**
             * Cache for tripRequest; it starts null and is filled on the first call.
             */
            TripRequest mTripRequest;

            public String getCoverNumber()

            {
                return coverNumber;
            }

            public String getId()
            {
                return _id;
            }

            public String getParseTripObjectId()
            {
                return parseTripObjectId;
            }

            public String getTripName()
            {
                return tripName;
            }

            public String getUserName()
            {
                return userName;
            }

            public String imageUrl()
            {
                // Joins a fixed host, the avatar path constant and the owner id as a query value.
                // For owner id abc the URL ends in ?parseMemberObjectId=abc, and a null id puts
                // the text null there. The id is not URL-encoded.
                return "https://www.tripplanner.example" + Path.GET_AVATAR.NAME + "?parseMemberObjectId=" + parseOwnerObjectId;
            }

            public String objectId()
            {
                return _id;
            }

            public String parseOwnerObjectId()
            {
                return parseOwnerObjectId;
            }

            /**
             * Setters return this so a SharedTrip can be filled in one chain.
             */
            public GetPendingInvitationsResult.Results.SharedTrip setId(String id)
            {
                _id = id;
                return this;
            }

            public GetPendingInvitationsResult.Results.SharedTrip setParseOwnerObjectId(String parseOwnerObjectId)
            {
                this.parseOwnerObjectId = parseOwnerObjectId;
                return this;
            }

            public GetPendingInvitationsResult.Results.SharedTrip setParseTripObjectId(String parseTripObjectId)
            {
                this.parseTripObjectId = parseTripObjectId;
                return this;
            }

            public GetPendingInvitationsResult.Results.SharedTrip setStartDate(String startDate)
            {
                this.startDate = startDate;
                return this;
            }

            public GetPendingInvitationsResult.Results.SharedTrip setTripName(String tripName)
            {
                this.tripName = tripName;
                return this;
            }

            public GetPendingInvitationsResult.Results.SharedTrip setUserName(String userName)
            {
                this.userName = userName;
                return this;
            }

            public TripRequest tripRequest()
            {
                // Built once on the first call and then reused, so setters called afterwards do
                // not change the cached request.
                if (mTripRequest == null)
                {
                    // Copies seven fields; createdAt, userName, parseFriendObjectId and
                    // parseTripObjectId are not passed to the request.
                    mTripRequest = new TripRequest()
                            .setObjectId(_id)
                            .setCoverNumber(coverNumber)
                            .setCustomTripCover(customTripCover)
                            .setDayCount(dayCount)
                            .setStartDate(startDate)
                            .setTripName(tripName)
                            .setParseOwnerObjectId(parseOwnerObjectId)
                    ;
                }

                return mTripRequest;
            }
        }
    }
}
