/*
 * Models a paged list of notifications parsed by Gson, and turns each notification into an Intent
 * for the screen it points to. Gson fills NotificationResult and its Msg items from the serialized
 * JSON names. Each Msg keeps its extra values as a raw JSON string in data, and its typed getters
 * parse that string again on every call, through getValue or getJsonObject. The static builders
 * take those extracted ids and build an Intent for one activity, each with FLAG_ACTIVITY_CLEAR_TOP
 * and, in most cases, with extras only when the required id is non-empty. PushType lists the int
 * codes that push_type is compared against, and currentTripAdsDuration formats a trip's start and
 * end as date-and-time strings.
 */
package com.talraria.app.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonParser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talraria.app.ads.Ads;
import com.talraria.app.feature.check_list.CheckListActivity;
import com.talraria.app.feature.collection.CollectionsFolderActivity;
import com.talraria.app.feature.comments.CommentsActivity;
import com.talraria.app.feature.comments.TripCommentsActivity;
import com.talraria.app.feature.invite.enter.InvitedHintActivity;
import com.talraria.app.feature.journals.JournalEditorActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeHeader;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.core.ChromeTabActivity;
import com.talraria.core.NoSupportedActivity;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Gson maps totalCount, skip, msgs and isAllRead from JSON keys of the same names, and the getters
 * below return them unchanged.
 */
public class NotificationResult extends Result
{
    @Expose
    @SerializedName("totalCount")
            int totalCount;

    @Expose
    @SerializedName("skip")
            int skip;

    @Expose
    @SerializedName("msgs")
    List<Msg> msgs;

    @Expose
    @SerializedName("isAllRead")
            boolean isAllRead;

    NotificationResult results;

    public boolean isAllRead()
    {
        return isAllRead;
    }

    public List<Msg> msgs()
    {
        return msgs;
    }

    public NotificationResult result()
    {
        return results;
    }

    public int skip()
    {
        return skip;
    }

    public int totalCount()
    {
        return totalCount;
    }

    /**
     * One notification. Apart from id, title, image, sender, type, time and read state, its values
     * are stored in data as a JSON object string, so the id getters below read them on demand
     * instead of keeping their own fields.
     */
    public static class Msg
    {
        @Expose
        @SerializedName("id")
        String id;

        @Expose
        @SerializedName("image")
        com.talraria.core.bank.result.Photo image;

        @Expose
        @SerializedName("from_member")
        Author from_member;

        @Expose
        @SerializedName("title")
        String title;

        @Expose
        @SerializedName("push_type")
        int push_type;

        @Expose
        @SerializedName("created_at")
        long created_at;

        @Expose
        @SerializedName("read")
        boolean read;

        /**
         * Raw JSON text such as {"tripId":"a1","userid":"u7"}; for that text tripId() returns
         * "a1", userId() returns "u7" and articleId() returns null.
         */
        @Expose
        @SerializedName("data")
        String data;

        /**
         * These are the keys looked up inside data. OID and ORDER_ID are both "oid", so
         * oid(String) reads the same key whichever constant names it.
         */
        public static final String TRIP_ID = "tripId";
        static final String MEMBER_ID = "memberId";
        static final String JOURNALS = "journals";
        static final String ARTICLE_ID = "articleId";
        static final String COLLECTIONS_FOLDER_ID = "collectionsFolderId";
        /**
         * The key is the lowercase "userid", which differs from the camel case of the other keys,
         * so a "userId" key in data would not be found.
         */
        static final String USER_ID = "userid";
        static final String COMMENT_ID = "commentId";
        static final String REPLY_ID = "replyId";
        static final String COLLECTIONS_FOLDER_NAME = "collectionsFolderName";
        static final String URL_ID = "url";
        static final String EXTERNAL = "external";
        static final String JOURNAL_ID = "journalId";
        static final String OID = "oid";
        static final String ORDER_ID = "oid";
        static final String PRODUCT_ID = "productId";
        static final String INVITATION_ID = "invitationId";

        /**
         * ACTION names a nested object, which action(String) reads through getJsonObject instead
         * of as a string.
         */
        static final String ACTION = "action";

        public static final String DATA = "data";

        public static final String PUSH_DATA = "push_data";

        public static final String PUSH_TYPE = "push_type";

        /**
         * This single space joins the date and the time in each currentTripAdsDuration entry.
         */
        public static final String _U0020 = " ";

        public static final String FLIGHT_NO = "flightNo";

        public static final String FLIGHT_PART = "flightPart";

        public static final String TRIP_END_TIME = "endTime";

        public static String invitationId(String json)
        {
            return getValue(json, INVITATION_ID);
        }

        public static String journalId(String json)
        {
            return getValue(json, JOURNAL_ID);
        }

        /**
         * A missing, JSON-null or empty external value counts as true. Otherwise
         * Boolean.parseBoolean decides, so "TRUE" gives true and "no" gives false.
         */
        public static boolean isWebExternal(String json)
        {
            String external = getValue(json, EXTERNAL);
            return TextUtils.isEmpty(external) || Boolean.parseBoolean(external);
        }

        public static String webLink(String json)
        {
            return getValue(json, URL_ID);
        }

        public static String replyId(String json)
        {
            return getValue(json, REPLY_ID);
        }

        public static String commentId(String json)
        {
            return getValue(json, COMMENT_ID);
        }

        public static String userId(String json)
        {
            return getValue(json, USER_ID);
        }

        public static String collectionsFolderId(String json)
        {
            return getValue(json, COLLECTIONS_FOLDER_ID);
        }

        public static String articleId(String json)
        {
            return getValue(json, ARTICLE_ID);
        }

        public static String tripId(String json)
        {
            return getValue(json, TRIP_ID);
        }

        public static String memberId(String json)
        {
            return getValue(json, MEMBER_ID);
        }

        public static String oid(String json)
        {
            return getValue(json, ORDER_ID);
        }

        public static String productId(String json)
        {
            return getValue(json, PRODUCT_ID);
        }

        /**
         * Returns the nested object under "action". It returns null when the key is absent or
         * holds a non-object, such as the string "open".
         */
        public static JsonObject action(String json)
        {
            return getJsonObject(json, ACTION);
        }

        /**
         * Parses json again on every call. A syntax error is printed and yields null, and so do a
         * non-object root, a missing key and an explicit JSON null. A primitive value comes back
         * as text, so {"tripId":42} gives "42".
         */
        private static String getValue(String json, String key)
        {
            JsonElement o = null;
            try
            {
                o = JsonParser.parseString(json);
            }
            catch (JsonSyntaxException e)
            {
                e.printStackTrace();
            }

            String s = null;

            if (o != null && o instanceof JsonObject)
            {
                JsonObject jsonObject = o.getAsJsonObject();

                // has() alone would accept an explicit JSON null, and calling getAsString on that
                // null throws, so the isJsonNull check turns that case into a null result.
                if (jsonObject.has(key) && !jsonObject.get(key).isJsonNull())
                {
                    s = jsonObject.get(key).getAsString();
                }
            }

            return s;
        }

        /**
         * Follows the same parsing and null rules as getValue, but the value must itself be a JSON
         * object. Any other type, including a string or an array, returns null instead of
         * throwing.
         */
        private static JsonObject getJsonObject(String json, String key)
        {
            JsonElement o = null;
            try
            {
                o = JsonParser.parseString(json);
            }
            catch (JsonSyntaxException e)
            {
                e.printStackTrace();
            }

            JsonObject jsonObjectWant = null;

            if (o != null && o instanceof JsonObject)
            {
                JsonObject jsonObject = o.getAsJsonObject();

                if (jsonObject.has(key) && jsonObject.get(key).isJsonObject())
                {
                    jsonObjectWant = jsonObject.get(key).getAsJsonObject();
                }
            }

            return jsonObjectWant;
        }

        /**
         * Each instance id getter returns null for null or empty data without parsing. Otherwise
         * it delegates to the static overload of the same name, which parses data again on every
         * call, so a caller that needs several ids should not expect the work to be cached.
         */
        public String articleId()
        {
            return !TextUtils.isEmpty(data()) ? articleId(data()) : null;
        }

        public String collectionsFolderId()
        {
            return !TextUtils.isEmpty(data()) ? collectionsFolderId(data()) : null;
        }

        public String commentId()
        {
            return !TextUtils.isEmpty(data()) ? commentId(data()) : null;
        }

        public String replyId()
        {
            return !TextUtils.isEmpty(data()) ? replyId(data()) : null;
        }

        public String invitationId()
        {
            return !TextUtils.isEmpty(data()) ? invitationId(data()) : null;
        }

        /**
         * This is true only for WEB_MSG notifications with non-empty data, and in that case a
         * missing external key still counts as true.
         */
        public boolean isWebExternal()
        {
            return pushType() == PushType.WEB_MSG && !TextUtils.isEmpty(data()) && isWebExternal(data());
        }

        /**
         * The link is read only for WEB_MSG. Every other push type returns null, even when data
         * carries a url key.
         */
        public String webLink()
        {
            return pushType() == PushType.WEB_MSG && !TextUtils.isEmpty(data()) ? webLink(data()) : null;
        }

        public long createdAt()
        {
            return created_at;
        }

        public String data()
        {
            return data;
        }

        public Author fromMember()
        {
            return from_member;
        }

        public String id()
        {
            return id;
        }

        public com.talraria.core.bank.result.Photo image()
        {
            return image;
        }

        public boolean isRead()
        {
            return read;
        }

        public String journalId()
        {
            return !TextUtils.isEmpty(data()) ? journalId(data()) : null;
        }

        public String oid()
        {
            return !TextUtils.isEmpty(data()) ? oid(data()) : null;
        }

        public String productId()
        {
            return !TextUtils.isEmpty(data()) ? productId(data()) : null;
        }

        public int pushType()
        {
            return push_type;
        }

        public String title()
        {
            return title;
        }

        public String tripId()
        {
            return !TextUtils.isEmpty(data()) ? tripId(data()) : null;
        }

        public String userId()
        {
            return !TextUtils.isEmpty(data()) ? userId(data()) : null;
        }

        /**
         * This changes only the local flag and returns this for chaining; it does not alter data.
         */
        public Msg setRead(boolean read)
        {
            this.read = read;
            return this;
        }

        /**
         * Uses the trip that TripRequestMgr currently holds, so it returns null when there is
         * none.
         */
        public static String[] currentTripAdsDuration()
        {
            return currentTripAdsDuration(TripRequestMgr.getInstance().getCurrentTripRequest());
        }

        /**
         * Returns {start, end}, each written as a slash date, a space and a time, or null for a
         * null trip. Both entries share one time of day, taken from
         * TripRequestMgr.getStartTimeMillis(1) rather than from the passed trip's start.
         */
        public static String[] currentTripAdsDuration(TripRequest tripRequest)
        {
            String[] adsDuration = null;

            if (tripRequest != null)
            {
                // startDate is treated as seconds, and multiplying by 1000L gives the milliseconds
                // that Calendar and the date format expect without int overflow.
                long sTime = tripRequest.startDate() * 1000L;
                adsDuration = new String[2];

                // Start Date, Start Time
                final Calendar
                        calendarStart = Calendar.getInstance(Locale.getDefault()),
                        calendarTime = Calendar.getInstance(Locale.getDefault());

                {
                    calendarStart.setTimeInMillis(sTime);

                    long times = calendarStart.getTimeInMillis();

                    String day = Util.getSlashDateFormat().format(times);

                    DateFormat dateFormat = Util.getTimeFormat(true);
                    int mode = EdgeHeader.DAY_NONE;

                    long sTimes = TripRequestMgr.getInstance().getStartTimeMillis(1);

                    // The calendar starts from zeroed date fields, and lenient Calendar rolls the
                    // seconds over into hours and minutes, so only the time of day reaches the
                    // formatter. For example, 30600000 ms becomes 30600 seconds, which shows as
                    // 8:30 in the pattern that Util.getTimeFormat gives.
                    calendarTime.set(0, 0, 0, 0, 0, (int) (sTimes / 1000));
                    String time = dateFormat.format(calendarTime.getTime());

                    adsDuration[0] = day + _U0020 + time;

                    // The end date is the start plus days() whole days, so a start on 1 June with
                    // days() equal to 3 formats as 4 June, with the same time string.
                    long eTime = times + tripRequest.days() * 24 * 60 * 60 * 1000L;
                    day = Util.getSlashDateFormat().format(eTime);
                    adsDuration[1] = day + _U0020 + time;
                }
            }

            return adsDuration;
        }

        /**
         * The trip extras are added only when tripId is set; otherwise the journal editor opens
         * with no extras.
         */
        public static Intent recommendCreateJournal(Context context, String tripId)
        {
            Intent intent = new Intent(context, JournalEditorActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (!TextUtils.isEmpty(tripId))
            {
                intent
                        .putExtra("tripId", tripId)
                        .putExtra("IS_SMART_PHOTOS_INPUT", true);
            }

            return intent;
        }

        /**
         * Building is delegated to SocialUtil, and setFlags then replaces whatever flags that
         * intent carried with FLAG_ACTIVITY_CLEAR_TOP alone.
         */
        public static Intent product(Context context, String oid, String productId)
        {
            return SocialUtil.productOfSectionsIntent(context, oid, productId, null).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        /**
         * Extras are written only when trip_id is non-empty, so a journal_id on its own adds
         * nothing to the intent.
         */
        public static Intent journal(Context context, String trip_id, String journal_id)
        {
            Intent intent = new Intent(context, JournalEditorActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (!TextUtils.isEmpty(trip_id))
            {
                intent.putExtra("journalId", trip_id)
                        .putExtra("authId", journal_id)
                        .putExtra("entry", "readJournalFromDiscover");
            }

            return intent;
        }

        /**
         * Both ids must be non-empty, and if either is missing the editor opens with no extras.
         * member_id is stored under _INVITATION_ID.
         */
        public static Intent trip(Context context, String trip_id, String member_id)
        {
            Intent intent = new Intent(context, TripPlansEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (!TextUtils.isEmpty(trip_id) && !TextUtils.isEmpty(member_id))
            {
                intent
                        .putExtra("_TRIP_ID", trip_id)
                        .putExtra("_IS_SEND_ITINERARY", true)
                        .putExtra("_INVITATION_ID", member_id);
            }

            return intent;
        }

        /**
         * isSelf is false when AccountUtil holds no member; otherwise Member.isSelf compares it
         * with userId. The flag is computed even when tripId is empty and is then discarded.
         */
        public static Intent tripFromPublic(Context context, String tripId, String userId)
        {
            com.talraria.app.request.Member member = AccountUtil.getInstance().getMember();
            boolean isSelf = member != null ? member.isSelf(userId) : false;

            Intent intent = new Intent(context, TripPlansEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (!TextUtils.isEmpty(tripId))
            {
                intent.putExtra("_TRIP_ID", tripId)
                        .putExtra("_IS_FROM_PUBLIC_SELF", isSelf)
                        .putExtra("_IS_FROM_PUBLIC", true);
            }

            return intent;
        }

        /**
         * Defaults isFromCollections to false.
         */
        public static Intent hint(Context context, String id, Author author, String cover)
        {
            return hint(context, id, author, cover, false);
        }

        /**
         * The author, cover and flag are added only together with a non-empty id, and author is
         * put as an extra, so Author must be a type that Intent extras accept.
         */
        public static Intent hint(Context context, String id, Author author, String cover, boolean isFromCollections)
        {
            Intent intent = new Intent(context, InvitedHintActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (!TextUtils.isEmpty(id))
            {
                intent.putExtra("_IS_INVITATION_FROM_COLLECTIONS", isFromCollections)
                        .putExtra("_INVITATION_ID", id)
                        .putExtra("_INVITATION_AUTHOR", author)
                        .putExtra("_INVITATION_COVER", cover);
            }

            return intent;
        }

        public static Intent tripFromInvitationLink(Context context, String id)
        {
            Intent intent = new Intent(context, TripPlansEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (!TextUtils.isEmpty(id))
            {
                intent
                        .putExtra("_TRIP_ID", id)
                        .putExtra("_IS_FROM_INVITATION_LINK", true);
            }

            return intent;
        }

        public static Intent tripFromFlight(Context context, String id)
        {
            Intent intent = new Intent(context, TripPlansEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (!TextUtils.isEmpty(id))
            {
                intent.putExtra("_TRIP_ID", id)
                        .putExtra("_IS_FROM_FLIGHT", true);
            }

            return intent;
        }

        public static Intent collections(Context context, String id, String name)
        {
            return collections(context, id, name, false);
        }

        /**
         * broadcasted maps to permission 1, and otherwise to 0. name is stored even when it is
         * null, as long as id is set.
         */
        public static Intent collections(Context context, String id, String name, boolean broadcasted)
        {
            Intent intent = new Intent(context, CollectionsFolderActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (!TextUtils.isEmpty(id))
            {
                intent.putExtra("_FOLDER_ID", id)
                        .putExtra("_FOLDER_PERMISSION", broadcasted ? 1 : 0)
                        .putExtra("_FOLDER_NAME", name);
            }

            return intent;
        }

        public static Intent noSupported(Context context)
        {
            return new Intent(context, NoSupportedActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        /**
         * All four extras depend only on tripId. duration can be null, as currentTripAdsDuration
         * returns with no trip, and it is passed as is, as is countryName.
         */
        public static Intent checklist(Context context, String tripId, String[] duration, ArrayList<Ads.AdsItem> adsItems, String countryName)
        {
            Intent intent = new Intent(context, CheckListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (!TextUtils.isEmpty(tripId))
            {
                intent
                        .putExtra("_TRIP_ID", tripId)
                        .putExtra("packagingOverSea", countryName)
                        .putParcelableArrayListExtra("packagingListData", adsItems)
                        .putExtra("packagingListDuration", duration);
            }

            return intent;
        }

        /**
         * Defaults isFromNotification to false.
         */
        @Deprecated
        public static Intent comment(Context context, String codeId, String userId, String commentId, String replyId)
        {
            return comment(context, codeId, userId, commentId, replyId, false);
        }

        /**
         * Both codeId and userId must be non-empty. commentId and replyId may be null and are
         * still stored.
         */
        @Deprecated
        public static Intent comment(Context context, String codeId, String userId, String commentId, String replyId, boolean isFromNotification)
        {
            Intent intent = new Intent(context, CommentsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (!TextUtils.isEmpty(codeId) && !TextUtils.isEmpty(userId))
            {
                intent.putExtra("_TARGET_ID", codeId)
                        .putExtra("_USER_ID", userId)
                        .putExtra("_COMMENT_ID", commentId)
                        .putExtra("_REPLY_ID", replyId)
                        .putExtra("_IS_FROM_PUSH_NOTIFICATION", isFromNotification);
            }

            return intent;
        }

        /**
         * Only tripId is required here, and the comment and reply ids are stored as given.
         */
        @Deprecated
        public static Intent commentOfTrip(Context context, String tripId, String commentId, String replyId, boolean isFromNotification)
        {
            Intent intent = new Intent(context, TripCommentsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (!TextUtils.isEmpty(tripId))
            {
                intent.putExtra("_TRIP_ID", tripId)
                        .putExtra("_COMMENT_ID", commentId)
                        .putExtra("_REPLY_ID", replyId)
                        .putExtra("_IS_FROM_PUSH_NOTIFICATION", isFromNotification);
            }

            return intent;
        }

        /**
         * An empty web value gives a ChromeTabActivity intent without the link or external extras.
         */
        public static Intent web(Context context, String web, boolean external)
        {
            Intent intent = new Intent(context, ChromeTabActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (!TextUtils.isEmpty(web))
            {
                intent.putExtra("_WEB_LINK", web)
                        .putExtra("_WEB_LINK_EXTERNAL", external);
            }

            return intent;
        }
    }

    /**
     * With SOURCE retention the annotation itself is dropped at compile time, and only its int
     * constants remain at runtime, as in pushType() == PushType.WEB_MSG. The values are not in
     * numeric order, and some numbers are absent.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushType
    {
        int WEB_MSG = 13;
        int JOURNAL_LIKE = 1;
        int TRIP_INVITED = 2;
        int TRIP_INVITED_ACCEPTED = 3;
        int INVITED_SOMEONE_TO_COLLECTIONS_GROUP = 4;
        int SOMEONE_ACCEPT_INVITED_COLLECTIONS_GROUP = 5;
        int SOMEONE_SEND_ITINERARY = 6;
        int ACCEPT_SEND_ITINERARY_TO_FRIEND = 7;
        int PUBLISH_JOURNAL_TO_NOTIFY_TRAVEL_GROUP = 8;
        int COMMENT_JOURNAL = 15;
        int COMMENT_JOURNAL_TAG = 16;
        int COMMENT_JOURNAL_RESPONSE = 17;
        int PACKAGING_LIST = 18;
        int RECOMMEND_CREATE_JOURNAL = 19;
        int TRIP_COMMENTED = 20;
        int TRIP_COMMENTED_TAG = 21;
        int TRIP_COMMENTED_REPLY = 22;
        int FLIGHT_NO = 23;
        int ARTICLE_COMMENT = 24;
        int ARTICLE_COMMENT_REPLY = 26;
        int TRIP_LIKE = 27;
        int SOMEONE_FOLLOW_ME = 28;
        int COLLECTIONS_LIKE = 29;
        int ARTICLE_LIKE = 30;
        int COLLECTIONS_COMMENT = 31;
        int COLLECTIONS_COMMENT_REPLY = 33;
        int TYPE_FOLLOWER_NEW_JOURNAL = 35;
        int UPDATED_TALRARIA_ORDER_DATA_39 = 39;
        int PRODUCT_WAS_LIKED_41 = 41;
        int PRODUCT_COMMENT = 42;
        int PRODUCT_TAG_YOU = 43;
        int PRODUCT_COMMENT_REPLY = 44;
        int UPDATED_TALRARIA_ORDER_DATA_45 = 45;
        int UPDATED_TALRARIA_ORDER_DATA_VOUCHER = 47;
        int UPDATED_TRIP_CHANGED_54 = 54;
        int BROADCAST_APP_VIEW = 46;
        int CAR_RENTAL_IS_LIKED_49 = 49;
        int CAR_RENTAL_IS_COMMENTED_50 = 50;
        int CAR_RENTAL_SOMEONE_TAG_AT_COMMENTED_51 = 51;
        int CAR_RENTAL_COMMENT_REPLY_52 = 52;
        int TYPE_AGENT_LIKE_60 = 60;
        int TYPE_AGENT_COMMENT_61 = 61;
        int TYPE_AGENT_COMMENT_TAG_62 = 62;
        int TYPE_AGENT_COMMENT_REPLY_63 = 63;
    }
}
