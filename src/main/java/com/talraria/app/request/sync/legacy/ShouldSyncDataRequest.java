/*
 * Request body for asking the server which of the member's stored trips have changed, and the
 * reply that lists a flag per trip. Each TripObjectMapping pairs a trip id with the update time
 * stored locally, and the member is kept in a transient field beside its object id and token.
 */
package com.talraria.app.request.sync.legacy;

import android.text.TextUtils;

import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.app.request.VersionRequest;
import com.talraria.core.Result;

import java.util.List;

public class ShouldSyncDataRequest {

    private String parseMemberObjectId;
    private String token;
    private List<TripObjectMapping> tripObjectIdArray;

    private transient Member mMember;

    public final static String API = "https://www.trip-planner.example" + Path.SHOULD_SYNC_DATA.NAME;

    public ShouldSyncDataRequest(Member member, List<TripObjectMapping> tripObjectIdArrayIn) {
        mMember = member;
        parseMemberObjectId = mMember.getObjectId();
        token = mMember.getToken();
        tripObjectIdArray = tripObjectIdArrayIn;
    }

    /**
     * The same class serves both as the reply wrapper, holding the per-trip entries in results,
     * and as each entry with its id and flag.
     */
    public static class ShouldSyncDataResult extends Result {
        String _id;
        String shouldUpdate;
        String updatedAt;
        List<ShouldSyncDataResult> results;

        public String _id() {
            return _id;
        }

        public List<ShouldSyncDataResult> results() {
            return results;
        }

        public boolean shouldUpdate() {
            // True only for the exact string "1"; null, empty, "0" or "true" all give false.
            return !TextUtils.isEmpty(shouldUpdate) && "1".contentEquals(shouldUpdate);
        }

        public String updatedAt() {
            return updatedAt;
        }
    }

    public static class TripObjectMapping {
        String tripObjectId;
        String updatedAt;

        public TripObjectMapping(String id, String updated) {
            tripObjectId = id;
            // A null or empty time is sent as an empty string, so the field is never null.
            updatedAt = TextUtils.isEmpty(updated) ? "" : updated;
        }

        public TripObjectMapping(VersionRequest versionRequest) {
            this(versionRequest.id(), versionRequest.updatedAt());
        }
    }
}
