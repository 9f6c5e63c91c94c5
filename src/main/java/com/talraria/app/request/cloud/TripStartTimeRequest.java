/*
 * Sends a new start time for one day of the current trip, and stores it locally once the call
 * returns. The constructor reads the current trip and member from their singletons and copies the
 * token, ids, start time and day as text. For UPDATE_A_TRIP_START_TIME, onSaveToDatabase saves the
 * start time through TripRequestMgr and, when a reply is present, records a new trip version.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.VersionRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class TripStartTimeRequest extends Result implements SaveToDatabaseService {

    TripStartTimeRequest results;

    private String parseTripObjectId
            , parseMemberObjectId
            , startTime
            , daySequence
            , token;

    /**
     * The transient fields are kept for the local save and are not sent.
     */
    private transient int mDay;

    private transient long mModifyStatTime;

    private final transient TripRequest mTripRequest;

    private final transient Member mMember;

    private String updatedAt;

    /**
     * The day and time are always kept, even when the fields that are sent stay null.
     */
    public TripStartTimeRequest(int day, long startTime) {
        mDay = day;
        mModifyStatTime = startTime;
        mTripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
        mMember = AccountUtil.getInstance().getMember();

        // If there is no member or no current trip, the token, ids, start time and day sequence
        // all stay null.
        if (!(null == mMember || null == mTripRequest)) {
            token = mMember.getToken();
            parseMemberObjectId = mMember.getObjectId();
            parseTripObjectId = mTripRequest.objectId();
            this.startTime = String.valueOf(mModifyStatTime);
            daySequence = String.valueOf(mDay);
        }
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T result, ReqCode reqCode) {
        switch (reqCode) {
            case UPDATE_A_TRIP_START_TIME:

                if (result instanceof TripStartTimeRequest) {
                    TripStartTimeRequest request = (TripStartTimeRequest) result;

                    // Uses the day and time held by the request passed in, not the text fields
                    // that were sent.
                    TripRequestMgr.getInstance().saveStartTime(request.mDay, request.mModifyStatTime);

                    if (null != results)
                        new VersionRequest(request.parseTripObjectId, results.updatedAt).SAVE();
                }
                break;
        }
    }
}
