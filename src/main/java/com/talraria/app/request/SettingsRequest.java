/*
 * Serves two roles. It is the request body for the settings endpoint, carrying the app version and
 * an OS code. It is also the shape of each returned setting entry, with an id, key, value and two
 * timestamps, and the entries arrive as a list in results. The nested annotation types only group
 * string constants: the known setting keys and the coded values for availability, OS and update
 * urgency. Every setter returns this, so calls can be chained after the constructor.
 */
package com.talraria.app.request;

import com.talraria.app.core.Const;
import com.talraria.core.Result;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SettingsRequest extends Result implements Const
{
    public static final String API = new StringBuilder("https://www.trips.example")
            .append(Path.INIT.NAME)
            .toString();

    /**
     * Source-retention annotations are used here purely as namespaces for String constants; fields
     * of an annotation type are implicitly public static final, so they read like Key.AirPoPo.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key
    {
        String PlaceExplorerRequest = "PlaceExplorerRequest";

        String KeysOfGooglePlaces = "KeysOfGooglePlaces";
        String KeysOfGoogleDirection = "KeysOfGoogleDirection";

        String AirPoPo = "AirPoPo";

        String JapanPublicTransit = "JapanPublicTransit";

        String ServiceUnavailable = "ServiceUnavailable";

        String ShouldUpdateApp = "ShouldUpdateApp";

        String ShowFakeLoginView = "ShowFakeLoginView";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceAvailable
    {
        String AVAILABLE = "0";
        String UNAVAILABLE = "1";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OS
    {
        String iOS = "0";
        String Android = "1";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShouldUpdated
    {
        String NO = "0";
        String RECOMMEND = "1";
        String MUST = "2";
    }

    public String _id;
    /**
     * Defaults to the Android code "1" from OS, so a new request reports this platform unless
     * setOs replaces it.
     */
    public String os = OS.Android;
    public String key;
    public String createdAt;
    public String tripTripTripUpdatedAt;
    public String value;

    /**
     * Gson reads and writes this field under the JSON name version rather than appVersion.
     */
    @SerializedName("version")
    public String appVersion;

    public SettingsRequest(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The response's entries, each parsed as another SettingsRequest; nothing in this class
     * assigns it, so it is null until a response is deserialized into the object.
     */
    public List<SettingsRequest> results;

    public SettingsRequest setOs(String os) {
        this.os = os;
        return this;
    }

    public SettingsRequest setKey(String key) {
        this.key = key;
        return this;
    }

    public SettingsRequest setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public SettingsRequest setUpdatedAt(String tripTripTripUpdatedAt) {
        this.tripTripTripUpdatedAt = tripTripTripUpdatedAt;
        return this;
    }

    public SettingsRequest setId(String id) {
        this._id = id;
        return this;
    }

    public SettingsRequest setValue(String value) {
        this.value = value;
        return this;
    }

    public SettingsRequest setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public String objectId() {
        return _id;
    }

    public String key() {
        return key;
    }

    public String value() {
        return value;
    }

    public String createdAt() {
        return createdAt;
    }

    public String updatedAt() {
        return tripTripTripUpdatedAt;
    }

    public String appVersion() {
        return appVersion;
    }

    public List<SettingsRequest> results() {
        return results;
    }
}
