/*
 * Models a trip that another member shared. The same class serves as an HTTP request body, as a
 * reply, and as a row of the SharedTrip table, and it turns itself into a TripRequest for the rest
 * of the app. A request built with a Member and paging values is sent to API. Under
 * GET_INVITED_LIST, onSaveToDatabase takes the reply's results().trips() list, stamps each trip
 * with a member id and saves the shared rows, their TripRequests and new VersionRequests. query
 * reads them back by joining Trip and SharedTrip, nesting the list two levels deep as the reply
 * does, so callers read results().trips() in both cases.
 */
package com.talraria.app.request;

import database.Column;
import database.Ignore;
import database.PrimaryKey;
import database.Table;

import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.core.TripInfo;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.util.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Table(name = "SharedTrip")
public class SharedTripRequest extends Result implements Const, Parcelable, SaveToDatabaseService, OnQueryDBListener<SharedTripRequest>, Result.GsonDeserializeCallback<SharedTripRequest>, TripInfo
{
    private static final String TAG = SharedTripRequest.class.getSimpleName();

    /**
     * Holds the string values that accept is compared against; canEditable treats only ACCEPTED as
     * edit permission. With source retention the annotation is gone after compiling, so only the
     * constants matter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status
    {
        String ACCEPTED = "1";
        String NOT_ACCEPTED = "0";
    }

    /**
     * Endpoint for the shared-trip list; the pending-invitation count endpoint below is built the
     * same way from RequestApi.DOMAIN and a Path name.
     */
    public static final String API = RequestApi.DOMAIN + Path.GET_SHARED_TRIP_LIST.NAME;
    public static final String API_COUNT_PENDING_SIZE = RequestApi.DOMAIN + Path.GET_COUNT_OF_PENDING_INVITATION.NAME;

    /**
     * Parcelable holder for a single friend id, with no other state.
     */
    public static class Companions implements Parcelable
    {
        String parseFriendObjectId;

        public String parseFriendObjectId()
        {
            return parseFriendObjectId;
        }

        /**
         * Reads the one string that writeToParcel writes, so the two must stay in step.
         */
        public Companions(Parcel in)
        {
            parseFriendObjectId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(parseFriendObjectId);
        }

        @Override
        public int describeContents() {return 0;}

        public static final Creator<Companions> CREATOR = new Creator<Companions>()
        {
            @Override
            public Companions createFromParcel(Parcel in) {return new Companions(in);}

            @Override
            public Companions[] newArray(int size) {return new Companions[size];}
        };
    }

    /**
     * Primary key, stored in the objectId column. JSON may carry it as either _id or id, and
     * deserialize reads it back from the objectId key.
     */
    @Column(name = "objectId", notNull = true, unique = true)
    @SerializedName(value = "_id", alternate = "id")
    @PrimaryKey
    private String _id;

    @Column(name = "parseMemberObjectId")
    private String parseMemberObjectId;

    @Column(name = "parseOwnerObjectId")
    private String parseOwnerObjectId;

    @Column(name = "parseTripObjectId")
    private String parseTripObjectId;

    /**
     * Arrives as permission or accept in JSON and is kept as a string so it can be compared with
     * the Status values.
     */
    @Column(name = "accept")
    @SerializedName(value = "permission", alternate = "accept")
    private String accept;

    @Ignore
    @Deprecated
    private String companionCount;

    @Ignore
    private String coverNumber;

    @Ignore
    private String createdAt;

    @Ignore
    private String customTripCover;

    @Ignore
    private String dayCount;

    @Ignore
    private String startDate;

    @Ignore
    private Photo cover;

    /**
     * JSON may name this field either tripName or name.
     */
    @Ignore
    @SerializedName(value = "tripName", alternate = "name")
    private String tripName;

    @Ignore
    private String tripUpdatedAt;

    @Ignore
    private String limit;

    @Ignore
    private String skip;

    @Ignore
    private String token;

    @Ignore
    private String totalCount;

    @Ignore
    private List<SharedTripRequest> trips;

    @Ignore
    private String count;

    @Ignore
    private SharedTripRequest results;

    @Ignore
    private String countOfCompanions;

    @Ignore
    private String publicStatus;

    @Ignore
    private String invitationId;

    @Ignore
    private String invitationType;

    @Ignore
    private String url;

    @Ignore
    private String userid;

    @Ignore
    private Member owner;

    @Ignore
    private List<Author> companions;

    @Ignore
    String pdfUrl;

    /**
     * Cached result of tripRequest(), or the trip attached by addDeserializedTrip. It is
     * transient, so Gson skips it, and it is not written to the parcel.
     */
    @Ignore
    private transient TripRequest mTripRequest;

    /**
     * Requesting member, set only by the (Member, limit, skip) constructor. query needs it for
     * GET_INVITED_LIST.
     */
    @Ignore
    private transient Member mMember;

    /**
     * Returns null for a null or empty id; otherwise returns the avatar endpoint with the id as
     * its parseMemberObjectId query parameter.
     */
    public static String imageUrl(String parseMemberObjectId)
    {
        if (TextUtils.isEmpty(parseMemberObjectId)) return null;
        return "https://www.tripplanner.example" + Path.GET_AVATAR.NAME + "?parseMemberObjectId=" + parseMemberObjectId;
    }

    public SharedTripRequest()
    {

    }

    /**
     * Builds a list request. The member must be non-null because its object id is read at once.
     * Paging values are kept as decimal strings, so limit 20 and skip 40 become "20" and "40".
     */
    public SharedTripRequest(Member member, int limit, int skip)
    {
        mMember = member;
        parseMemberObjectId = mMember.getObjectId();

        this.skip = String.valueOf(skip);
        this.limit = String.valueOf(limit);
    }

    /**
     * Wraps a trip list; this is the inner level of the object that query returns.
     */
    public SharedTripRequest(List<SharedTripRequest> sharedTripRequests)
    {
        trips = sharedTripRequests;
    }

    /**
     * Wraps another instance as results; this is the outer level that callers read through
     * results().
     */
    public SharedTripRequest(SharedTripRequest request)
    {
        results = request;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later value. trips and results use this
     * class's own CREATOR, so nested instances are unparcelled recursively.
     */
    public SharedTripRequest(Parcel in)
    {
        _id = in.readString();
        parseMemberObjectId = in.readString();
        parseOwnerObjectId = in.readString();
        parseTripObjectId = in.readString();
        accept = in.readString();
        companionCount = in.readString();
        coverNumber = in.readString();
        createdAt = in.readString();
        customTripCover = in.readString();
        dayCount = in.readString();
        startDate = in.readString();
        cover = in.readParcelable(Photo.class.getClassLoader());
        tripName = in.readString();
        tripUpdatedAt = in.readString();
        limit = in.readString();
        skip = in.readString();
        token = in.readString();
        totalCount = in.readString();
        trips = in.createTypedArrayList(CREATOR);
        count = in.readString();
        results = in.readParcelable(SharedTripRequest.class.getClassLoader());
        countOfCompanions = in.readString();
        publicStatus = in.readString();
        invitationId = in.readString();
        invitationType = in.readString();
        url = in.readString();
        userid = in.readString();
        owner = in.readParcelable(Member.class.getClassLoader());
        companions = in.createTypedArrayList(Author.CREATOR);
        pdfUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(_id);
        dest.writeString(parseMemberObjectId);
        dest.writeString(parseOwnerObjectId);
        dest.writeString(parseTripObjectId);
        dest.writeString(accept);
        dest.writeString(companionCount);
        dest.writeString(coverNumber);
        dest.writeString(createdAt);
        dest.writeString(customTripCover);
        dest.writeString(dayCount);
        dest.writeString(startDate);
        dest.writeParcelable(cover, flags);
        dest.writeString(tripName);
        dest.writeString(tripUpdatedAt);
        dest.writeString(limit);
        dest.writeString(skip);
        dest.writeString(token);
        dest.writeString(totalCount);
        // writeTypedList accepts a null list, and createTypedArrayList then reads null back.
        dest.writeTypedList(trips);
        dest.writeString(count);
        dest.writeParcelable(results, flags);
        dest.writeString(countOfCompanions);
        dest.writeString(publicStatus);
        dest.writeString(invitationId);
        dest.writeString(invitationType);
        dest.writeString(url);
        dest.writeString(userid);
        dest.writeParcelable(owner, flags);
        dest.writeTypedList(companions);
        dest.writeString(pdfUrl);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<SharedTripRequest> CREATOR = new Creator<SharedTripRequest>()
    {
        @Override
        public SharedTripRequest createFromParcel(Parcel in)
        {
            return new SharedTripRequest(in);
        }

        @Override
        public SharedTripRequest[] newArray(int size)
        {
            return new SharedTripRequest[size];
        }
    };

    public SharedTripRequest setPdfUrl(String pdfUrl)
    {
        this.pdfUrl = pdfUrl;
        return this;
    }

    public SharedTripRequest setParseTripObjectId(String parseTripObjectId)
    {
        this.parseTripObjectId = parseTripObjectId;
        return this;
    }

    public SharedTripRequest setObjectId(String objectId)
    {
        _id = objectId;
        return this;
    }

    public String objectId()
    {
        return _id;
    }

    public SharedTripRequest setParseOwnerObjectId(String parseOwnerObjectId)
    {
        this.parseOwnerObjectId = parseOwnerObjectId;
        return this;
    }

    public String accept()
    {
        return accept;
    }

    public SharedTripRequest setAccept(String isAccept)
    {
        accept = isAccept;
        return this;
    }

    @Override
    public String tripName()
    {
        return tripName;
    }

    @Override
    public Photo cover()
    {
        return cover;
    }

    public String customTripCover()
    {
        return customTripCover;
    }

    public String dayCount()
    {
        return dayCount;
    }

    public String coverNumber()
    {
        return coverNumber;
    }

    /**
     * Parses totalCount, logging and returning 0 when it is null or not an int; "12" gives 12 and
     * "abc" gives 0.
     */
    public int totalCount()
    {
        int result = 0;

        try
        {
            result = Integer.parseInt(totalCount);
        }
        catch (NumberFormatException e)
        {
            LogUtils.e(TAG, "totalCount: e=" + e.toString());
        }

        return result;
    }

    public String createdAt()
    {
        return createdAt;
    }

    public String publicStatus()
    {
        return publicStatus;
    }

    public List<SharedTripRequest> trips()
    {
        return trips;
    }

    /**
     * Returns 0 unless Util.isDigits accepts count.
     */
    public int count()
    {
        return Util.isDigits(count)? Integer.parseInt(count) : 0;
    }

    /**
     * Only GET_INVITED_LIST writes anything; every other code is ignored.
     */
    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T data, ReqCode reqCode)
    {
        switch (reqCode)
        {
            case GET_INVITED_LIST:
            {
                // data supplies the member id copied onto every trip, while the trip list comes
                // from this object's results().
                if (results() == null || !(data instanceof SharedTripRequest)) break;
                List<SharedTripRequest> sharedTripRequests = Tag.list(results().trips());

                // An empty reply saves nothing and leaves trips unchanged.
                if (sharedTripRequests.isEmpty()) break;

                List<TripRequest> tripRequests = new ArrayList();
                List<VersionRequest> versionRequests = new ArrayList();
                // trips is pointed at the reply's list, so save(trips) writes those same objects
                // after the loop below stamps them.
                trips = sharedTripRequests;

                String memberId = ((SharedTripRequest)data).parseMemberObjectId();

                for (SharedTripRequest sharedTrip : trips)
                {
                    // tripRequest() caches its result and is called here before
                    // setParseMemberObjectId. The saved TripRequest therefore keeps the member id
                    // the reply carried, while the shared row gets memberId; moving these lines
                    // changes that.
                    TripRequest tripRequest = sharedTrip.tripRequest();

                    sharedTrip.setParseMemberObjectId(memberId);
                    tripRequests.add(tripRequest);
                    // Each trip gets a VersionRequest keyed by its object id, with null as the
                    // second argument.
                    versionRequests.add(new VersionRequest(tripRequest.objectId(), null));
                }

                // All three lists are saved after the loop and hold one entry per trip in the same
                // order.
                save(trips);
                save(tripRequests);
                save(versionRequests);

                break;
            }
        }
    }

    /**
     * Unknown codes get an empty instance; GET_INVITED_LIST gets the wrapped list, or null when no
     * member is set.
     */
    @Override
    public SharedTripRequest query(Context context, ReqCode reqCode)
    {
        SharedTripRequest result = null;

        switch (reqCode)
        {
            case GET_INVITED_LIST:
            {
                if (mMember == null) break;

                // Inner join, so only SharedTrip rows for this member that also have a Trip row
                // with the same objectId come back.
                Cursor cursor = db().rawQuery("SELECT * FROM Trip,SharedTrip WHERE Trip.objectId == SharedTrip.objectId AND SharedTrip.parseMemberObjectId == ?", new String[]{mMember.getObjectId()});
                ArrayList<SharedTripRequest> sharedTripRequests = new ArrayList<>();
                // One TripRequest instance is reused across all rows as the deserializer; each
                // row's deserialized trip is what gets attached.
                TripRequest tripRequest = new TripRequest();
                // Each joined row yields both the trip and its shared-trip record
                cursorToData(cursor, map -> deserializeAndAddTrip(this, tripRequest, sharedTripRequests, map));

                // Wrapped twice so the returned object has the same shape as the server reply:
                // result.results().trips() is the list.
                result = new SharedTripRequest(new SharedTripRequest(sharedTripRequests));
                break;
            }
            default:
                result = new SharedTripRequest();
        }

        return result;
    }

    public SharedTripRequest results()
    {
        return results;
    }

    public Member owner()
    {
        return owner;
    }

    @Deprecated
    public String companionCount()
    {
        return companionCount;
    }

    public List<Author> companions()
    {
        return companions;
    }

    public String parseMemberObjectId()
    {
        return parseMemberObjectId;
    }

    public String parseOwnerObjectId()
    {
        return parseOwnerObjectId;
    }

    public String parseTripObjectId()
    {
        return parseTripObjectId;
    }

    public String pdfUrl()
    {
        return pdfUrl;
    }

    public SharedTripRequest setParseMemberObjectId(String parseMemberObjectId)
    {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public String countOfCompanions()
    {
        return countOfCompanions;
    }

    public SharedTripRequest setCoverNumber(String coverNumber)
    {
        this.coverNumber = coverNumber;
        return this;
    }

    public SharedTripRequest setCompanions(List<Author> companions)
    {
        this.companions = companions;
        return this;
    }

    public SharedTripRequest setCreatedAt(String createdAt)
    {
        this.createdAt = createdAt;
        return this;
    }

    public SharedTripRequest setCustomTripCover(String customTripCover)
    {
        this.customTripCover = customTripCover;
        return this;
    }

    public SharedTripRequest setDayCount(String dayCount)
    {
        this.dayCount = dayCount;
        return this;
    }

    public SharedTripRequest setTripUpdatedAt(String updatedAt)
    {
        this.tripUpdatedAt = updatedAt;
        return this;
    }

    public String tripUpdatedAt()
    {
        return tripUpdatedAt;
    }

    public SharedTripRequest setStartDate(String startDate)
    {
        this.startDate = startDate;
        return this;
    }

    public SharedTripRequest setToken(String token)
    {
        this.token = token;
        return this;
    }

    public SharedTripRequest setTripName(String tripName)
    {
        this.tripName = tripName;
        return this;
    }

    public SharedTripRequest setCountOfCompanions(String countOfCompanions)
    {
        this.countOfCompanions = countOfCompanions;
        return this;
    }

    public SharedTripRequest setInvitationId(String invitationId)
    {
        this.invitationId = invitationId;
        return this;
    }

    public SharedTripRequest setInvitationType(String invitationType)
    {
        this.invitationType = invitationType;
        return this;
    }

    public SharedTripRequest setOwner(Member owner)
    {
        this.owner = owner;
        return this;
    }

    public SharedTripRequest setCount(int count)
    {
        this.count = String.valueOf(count);
        return this;
    }

    public SharedTripRequest setTotalCount(int totalCount)
    {
        this.totalCount = String.valueOf(totalCount);
        return this;
    }

    public String url()
    {
        return url;
    }

    /**
     * Built once from this object's fields at first call and then cached. Later setter calls on
     * this object do not reach the cached TripRequest unless setTripRequest replaces it. startDate
     * passes through the numeric startDate(), so a missing or non-digit value becomes "0" and
     * "12345" stays "12345". Editable follows canEditable, and the trip is always marked as
     * shared.
     */
    public TripRequest tripRequest()
    {
        return mTripRequest == null ?
        mTripRequest = new TripRequest()
                .setObjectId(objectId())
                .setCompanions(companions())
                .setCompanionCount(countOfCompanions())
                .setCoverNumber(coverNumber())
                .setCustomTripCover(customTripCover())
                .setDayCount(dayCount())
                .setStartDate(String.valueOf(startDate()))
                .setTripName(tripName())
                .setParseMemberObjectId(parseMemberObjectId())
                .setParseOwnerObjectId(parseOwnerObjectId())
                .setUpdatedAt(tripUpdatedAt())
                .setPublicStatus(publicStatus())
                .setOwner(owner())
                .setUrl(url())
                .setEditable(canEditable())
                .setCover(cover())
                .setSharedTrip(true)
                .setPdfUrl(pdfUrl()) : mTripRequest;
    }

    /**
     * Prefers the owner's userId; the userid field is used only when no owner is set.
     */
    public String userId()
    {
        return owner() == null? userid : owner().userId();
    }

    /**
     * Avatar of the trip owner, not of the requesting member.
     */
    public String imageUrl()
    {
        return imageUrl(parseOwnerObjectId());
    }

    /**
     * True only when accept is exactly "1"; null, "0" or any other value gives false.
     */
    public boolean canEditable()
    {
        return Status.ACCEPTED.equals(accept());
    }

    public SharedTripRequest setTripRequest(TripRequest tripRequest)
    {
        mTripRequest = tripRequest;
        return this;
    }

    /**
     * Static bridge for the row callback in query. It forwards to the instance method on
     * sharedTripRequest, which only serves as a deserializer and is not itself changed.
     */
    public static TripRequest deserializeAndAddTrip(SharedTripRequest sharedTripRequest, TripRequest tripRequest, ArrayList sharedTripResources, Map parsedResultMap)
    {
        return sharedTripRequest.addDeserializedTrip(tripRequest, sharedTripResources, parsedResultMap);
    }

    /**
     * Reads the same row map twice, once as a trip and once as a shared row, then links them with
     * setTripRequest so the shared entry's tripRequest() returns that trip without rebuilding it.
     * Returns the deserialized TripRequest.
     */
    private TripRequest addDeserializedTrip(TripRequest tripRequest, List sharedTripResources, Map parsedResultMap)
    {
        tripRequest = tripRequest.deserialize(parsedResultMap);
        SharedTripRequest sharedTripRes = deserialize(parsedResultMap);
        sharedTripResources.add(sharedTripRes.setTripRequest(tripRequest));
        return tripRequest;
    }

    /**
     * Empty or non-digit text gives 1. "3" gives 3, "0" gives 0, and "-2" gives 1 because
     * isDigitsOnly rejects the sign. A digit string too large for an int makes parseInt throw.
     */
    @Override
    public int days()
    {
        return !TextUtils.isEmpty(dayCount()) && TextUtils.isDigitsOnly(dayCount())? Integer.parseInt(dayCount()) : 1;
    }

    /**
     * Returns 0 for empty or non-digit text; otherwise returns the parsed value.
     */
    @Override
    public long startDate()
    {
        return !TextUtils.isEmpty(startDate) && TextUtils.isDigitsOnly(startDate)? Long.parseLong(startDate) : 0;
    }

    /**
     * Start of the last day: adds 86400 for each day after the first. startDate 1000 with 3 days
     * gives 1000 + 2 × 86400 = 173800. With 1 or 0 days, Math.max keeps the result equal to
     * startDate.
     */
    public long endDate()
    {
        return startDate() + Math.max(0, days() - 1) * 86400;
    }

    @Override
    public SharedTripRequest deserialize(Map<String, String> result)
    {
        SharedTripRequest response = new SharedTripRequest();

        response.setObjectId(result.get("objectId"));
        response.setAccept(result.get("accept"));
        response.setParseMemberObjectId(result.get("parseMemberObjectId"));
        response.setParseOwnerObjectId(result.get("parseOwnerObjectId"));
        response.setParseTripObjectId(result.get("parseTripObjectId"));

        return response;
    }
}
