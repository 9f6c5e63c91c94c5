/*
 * Sends the member id, token and a list of trip ids with their last update times, and reads back
 * which trips need a new sync. The result lists one entry per trip, and shouldUpdate() turns each
 * entry's flag into a boolean.
 */
package com.talraria.app.request.cloud;

import android.text.TextUtils;

import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.app.request.VersionRequest;
import com.talraria.core.Result;

import java.util.List;

public class ShouldSyncDataRequest {

    public static final String API = "https://www.travel.example" + Path.SHOULD_SYNC_DATA.NAME;

    private String parseMemberObjectId,
            token;

    private List<TripObjectMapping> tripObjectIdArray;

    /**
     * Marked transient so that serializers skip it; only the id and token copied from it are sent.
     */
    private transient Member mMember;

    /**
     * The member must not be null, because its id and token are read at once. The list is stored
     * as given.
     */
    public ShouldSyncDataRequest(Member member, List<TripObjectMapping> tripObjectIdArray) {
        mMember = member;
        parseMemberObjectId = mMember.getObjectId();
        token = mMember.getToken();
        this.tripObjectIdArray = tripObjectIdArray;

    }

    public static class TripObjectMapping {
        public TripObjectMapping(String tripObjectId, String updatedAt) {
            this.tripObjectId = tripObjectId;
            // Turns both null and empty updatedAt into "", so the field is never null.
            this.updatedAt = TextUtils.isEmpty(updatedAt) ? "" : updatedAt;
        }

        public TripObjectMapping(VersionRequest requests) {
            this(requests.id(), requests.updatedAt());
        }

        String tripObjectId, updatedAt;
    }

    public static class ShouldSyncDataResult extends Result {

        public String _id() {
            return this._id;
        }

        public List<ShouldSyncDataResult> results() {
            return this.results;
        }

        /**
         * True only when the flag is exactly "1". Null, empty or any other text gives false.
         */
        public boolean shouldUpdate() {
            return !TextUtils.isEmpty(shouldUpdate) && "1".contentEquals(shouldUpdate);
        }

        public String updatedAt() {
            return updatedAt;
        }

        String _id, updatedAt, shouldUpdate;

        List<ShouldSyncDataResult> results;
    }
}
