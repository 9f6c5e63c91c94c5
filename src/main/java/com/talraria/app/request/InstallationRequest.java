/*
 * Models a device installation record that is stored in the Installation table through its column
 * annotations, travels between Android components as a Parcelable, and is rebuilt from a string
 * map by deserialize. The two-argument constructor takes an FCM token and an advertising id and
 * fills the language from AppParams. The advertising id comes from lookupAdId, which asks Play
 * services for it, Base64-encodes UUID-shaped ids and hands the result to a ValueCallback.
 * fetchAdId runs that lookup on the caller's thread, and queryAdId hands a TaskDispatcher to
 * Util.postDelayedOnNewThread. After a response, onSaveToDatabase copies the device token, sender
 * id and object id into this instance.
 */
package com.talraria.app.request;

import database.Column;
import database.Ignore;
import database.PrimaryKey;
import database.Table;

import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ValueCallback;

import com.talraria.app.AppParams;
import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.collaboration.observer.mytrip.api.TaskDispatcher;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.util.LogUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Table(name = "Installation")
public class InstallationRequest extends Result implements Parcelable, Const, SaveToDatabaseService, Result.GsonDeserializeCallback<InstallationRequest> {

    private static final String TAG = "InstallationRequest";

    /**
     * Built by appending the update-push-notification path name to the shared domain.
     */
    public static final String API = RequestApi.DOMAIN + Path.UPDATE_PUSH_NOTIFICATION.NAME;

    /**
     * Primary key, kept in the column objectId and read from the JSON key "_id"; objectId() and
     * setObjectId() are its only accessors.
     */
    @Column(name = "objectId", notNull = true, unique = true)
    @PrimaryKey
    @SerializedName("_id")
    private String _id;

    @Column(name = "parseMemberObjectId")
    private String parseMemberObjectId;

    @Column(name = "deviceToken")
    private String deviceToken;

    @Column(name = "GCMSenderId")
    private String GCMSenderId;

    /**
     * The column is named accessToken, but the field holds the FCM token passed to the
     * two-argument constructor.
     */
    @Column(name = "accessToken")
    private String fcmToken;

    @Column(name = "deviceType")
    @Ignore
    private String deviceType;

    @Column(name = "language")
    @Ignore
    private String language;

    /**
     * Defaults to the device's zone id at construction, for example "Europe/Paris"; the Parcel
     * constructor overwrites it, and deserialize sets it to null when the map has no timeZone key.
     */
    @Column(name = "timeZone")
    @Ignore
    private String timeZone = TimeZone.getDefault().getID();

    @Column(name = "pushType")
    @Ignore
    private String pushType;

    /**
     * Nested instance; on CREATE_INSTALL_RECORD, onSaveToDatabase copies its object id into this
     * record when it is not null.
     */
    @Ignore
    private InstallationRequest results;

    @Ignore
    private String token;

    /**
     * Assigned only by the two-argument constructor.
     */
    @Ignore
    private String adId;

    public InstallationRequest(String token, String adId) {
        setFcmToken(token);
        setLanguage(AppParams.getInstance().getLanguage());

        this.adId = adId;
    }

    /**
     * Runs the lookup synchronously on the calling thread;
     * AdvertisingIdClient.getAdvertisingIdInfo blocks while it contacts Play services.
     */
    public static void fetchAdId(Context context, ValueCallback callback) {
        lookupAdId(context, callback);
    }

    /**
     * The callback fires on every handled path with the id, or with the initial empty value when
     * limit-ad-tracking is on or one of the caught exceptions is thrown. Any other runtime exception
     * propagates and skips the callback.
     */
    private static void lookupAdId(Context context, ValueCallback callback) {

        String adId = "";

        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

            if (!adInfo.isLimitAdTrackingEnabled()) {
                adId = adInfo.getId();

                if (!TextUtils.isEmpty(adId)) {
                    // Ids with exactly four dashes (UUID form) are sent Base64-encoded
                    Matcher matcher = Pattern.compile("-").matcher(adId);
                    // Example: "aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee" counts 4 dashes and is
                    // encoded, while an id with 3 or 5 dashes is passed on unchanged.
                    int dashCount = 0;
                    while (matcher.find()) {
                        dashCount++;
                    }
                    if (dashCount == 4) {
                        adId = Base64.encodeToString(adId.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                    }
                }
            }

        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException | IllegalStateException exception) {
            exception.printStackTrace();
        }

        callback.onReceiveValue(adId);
    }

    /**
     * Returns false without scheduling anything when context or callback is null, because the &&
     * chain stops before the dispatcher is built; otherwise returns whatever
     * postDelayedOnNewThread reports for a zero delay.
     */
    public static boolean queryAdId(Context context, ValueCallback<String> callback) {
        return null != context
                && null != callback
                && Util.postDelayedOnNewThread("",
                new TaskDispatcher(9, context, callback), 0);
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T result, ReqCode reqCode) {
        // A null reqCode is ignored; only the two install request codes change this instance.
        if (reqCode == null) {
            return;
        }
        switch (reqCode) {
            case CREATE_INSTALL_RECORD:
                // The instanceof test also rejects a null result, so the copy is skipped rather
                // than throwing.
                if (result instanceof InstallationRequest) {
                    InstallationRequest instance = (InstallationRequest) result;
                    // Works as a chain because each setter returns this.
                    setDeviceToken(instance.deviceToken()).setGCMSenderId(instance.gcmSenderId());
                }

                if (null != results) {
                    setObjectId(results.objectId());
                }

                break;
            case UPDATE_MEMBER_ID_TO_INSTALL:
                if (result instanceof InstallationRequest) {
                    InstallationRequest instance = (InstallationRequest) result;
                    // A member-id update refreshes only the device token; the sender id and object
                    // id keep their values.
                    setDeviceToken(instance.deviceToken());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null, not an empty list, when SQLite throws; the error is first passed to FirebaseCrashlytics and
     * logged. Callers must handle null.
     */
    public List<InstallationRequest> query() {

        List<InstallationRequest> list = null;

        try {
            list = query(this, null, null);
        } catch (SQLiteException e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);

            LogUtils.e(TAG, "query: e=" + e.toString());
        }

        return list;
    }

    public String deviceToken() {
        return deviceToken;
    }

    public InstallationRequest setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        return this;
    }

    public String gcmSenderId() {
        return GCMSenderId;
    }

    public InstallationRequest setGCMSenderId(String GCMSenderId) {
        this.GCMSenderId = GCMSenderId;
        return this;
    }

    public String deviceType() {
        return deviceType;
    }

    public InstallationRequest setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String language() {
        return language;
    }

    public InstallationRequest setLanguage(String language) {
        this.language = language;
        return this;
    }

    public String timeZone() {
        return timeZone;
    }

    public InstallationRequest setTimeZone(String timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public InstallationRequest setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
        return this;
    }

    public String parseMemberObjectId() {
        return parseMemberObjectId;
    }

    public InstallationRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public String objectId() {
        return _id;
    }

    public InstallationRequest setObjectId(String objectId) {
        this._id = objectId;
        return this;
    }

    public InstallationRequest setPushType(String pushType) {
        this.pushType = pushType;
        return this;
    }

    public String pushType() {
        return pushType;
    }

    public InstallationRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public InstallationRequest() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
     * one method requires the same change in the other.
     */
    public InstallationRequest(Parcel in) {
        _id = in.readString();
        parseMemberObjectId = in.readString();
        deviceToken = in.readString();
        GCMSenderId = in.readString();
        fcmToken = in.readString();
        deviceType = in.readString();
        language = in.readString();
        timeZone = in.readString();
        pushType = in.readString();
        // Uses this class's loader because the nested value is itself an InstallationRequest; a
        // null written by writeParcelable is read back as null.
        results = in.readParcelable(InstallationRequest.class.getClassLoader());
        token = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InstallationRequest> CREATOR = new Creator<InstallationRequest>() {

        @Override
        public InstallationRequest createFromParcel(Parcel in) {
            return new InstallationRequest(in);
        }

        @Override
        public InstallationRequest[] newArray(int size) {
            return new InstallationRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(parseMemberObjectId);
        dest.writeString(deviceToken);
        dest.writeString(GCMSenderId);
        dest.writeString(fcmToken);
        dest.writeString(deviceType);
        dest.writeString(language);
        dest.writeString(timeZone);
        dest.writeString(pushType);
        dest.writeParcelable(results, flags);
        dest.writeString(token);
    }

    /**
     * Builds a new instance instead of changing this one, and any key missing from the map leaves
     * that field null; the FCM token and token are not read from the map.
     */
    @Override
    public InstallationRequest deserialize(Map<String, String> params) {
        return new InstallationRequest()
                .setObjectId(params.get("objectId"))
                .setLanguage(params.get("language"))
                .setDeviceToken(params.get("deviceToken"))
                .setGCMSenderId(params.get("GCMSenderId"))
                .setPushType(params.get("pushType"))
                .setDeviceType(params.get("deviceType"))
                .setTimeZone(params.get("timeZone"))
                .setParseMemberObjectId(params.get("parseMemberObjectId"));
    }
}
