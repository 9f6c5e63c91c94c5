/*
 * Holds the member, token, trip id and a rearrange-only flag for the rearrange-POI-sequence call,
 * and exposes the POI list and nested results through getters. pois, results and tripUpdatedAt
 * have no setters here and are only read.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.TripRequest;

import java.util.List;

public class RearrangePoiSequenceIndexRequest extends CloudRequest implements CloudConst, PathType {

    private String parseMemberObjectId, token, parseTripObjectId, rearrangeSequenceOnly, tripUpdatedAt;
    private List<POIInTripRequest> pois;
    private RearrangePoiSequenceIndexRequest results;

    public static final String API = DOMAIN + Path.REARRANGE_POI_SEQUENCE.NAME;

    /**
     * Chains the setters, reading the trip id and the member's id and token; a null member or trip
     * throws NullPointerException.
     */
    public RearrangePoiSequenceIndexRequest(Member member, TripRequest trip, String rearrangeSequenceOnly) {
        setParseTripObjectId(trip.objectId()).setParseMemberObjectId(member.getObjectId()).setToken(member.getToken()).setRearrangeSequenceOnly(rearrangeSequenceOnly);
    }

    public String getParseTripObjectId() {
        return parseTripObjectId;
    }

    /**
     * Returns the nested server results object, which is null until it is filled.
     */
    public RearrangePoiSequenceIndexRequest getResult() {
        return results;
    }

    /**
     * path() and API both use REARRANGE_POI_SEQUENCE, so they name the same endpoint.
     */
    @Override
    public Path path() {
        return Path.REARRANGE_POI_SEQUENCE;
    }

    public List<POIInTripRequest> pois() {
        return pois;
    }

    public RearrangePoiSequenceIndexRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public RearrangePoiSequenceIndexRequest setParseTripObjectId(String parseTripObjectId) {
        this.parseTripObjectId = parseTripObjectId;
        return this;
    }

    public RearrangePoiSequenceIndexRequest setRearrangeSequenceOnly(String rearrangeSequenceOnly) {
        this.rearrangeSequenceOnly = rearrangeSequenceOnly;
        return this;
    }

    public RearrangePoiSequenceIndexRequest setToken(String token) {
        this.token = token;
        return this;
    }
}
