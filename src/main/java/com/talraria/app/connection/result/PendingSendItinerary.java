/*
 * Plain model for one pending sent itinerary as it arrives in JSON, with a getter and a setter for
 * each of its nine String fields. Every field is @Expose, so the ConnectionUtil Gson, which reads
 * only exposed fields, maps all of them. Keys match the field names except for id.
 */
package com.talraria.app.connection.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PendingSendItinerary {

    /**
     * The JSON key is _id while the field is id. Renaming the field keeps the key, but removing
     * this annotation would change it to id.
     */
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    private String parseOwnerObjectId;
    @Expose
    private String parseFriendObjectId;
    @Expose
    private String parseTripObjectId;
    @Expose
    private String userName;
    /**
     * Kept as the raw text from the response. No date parsing happens here, so callers convert it
     * themselves.
     */
    @Expose
    private String createdAt;
    @Expose
    private String tripName;
    /**
     * Declared as String, so Gson reads a JSON number here as its text.
     */
    @Expose
    private String coverNumber;
    @Expose
    private String customTripCover;

    public String getCoverNumber() {
        return coverNumber;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCustomTripCover() {
        return customTripCover;
    }

    public String getId() {
        return id;
    }

    public String getParseFriendObjectId() {
        return parseFriendObjectId;
    }

    public String getParseOwnerObjectId() {
        return parseOwnerObjectId;
    }

    public String getParseTripObjectId() {
        return parseTripObjectId;
    }

    public String getTripName() {
        return tripName;
    }

    public String getUserName() {
        return userName;
    }

    public void setCoverNumber(String coverNumber) {
        this.coverNumber = coverNumber;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCustomTripCover(String customTripCover) {
        this.customTripCover = customTripCover;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParseFriendObjectId(String parseFriendObjectId) {
        this.parseFriendObjectId = parseFriendObjectId;
    }

    public void setParseOwnerObjectId(String parseOwnerObjectId) {
        this.parseOwnerObjectId = parseOwnerObjectId;
    }

    public void setParseTripObjectId(String parseTripObjectId) {
        this.parseTripObjectId = parseTripObjectId;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Gives output of the shape PendingSendItinerary{id='a', ..., createdAt=..., ...}. A null
        // field prints as the word null.
        return "PendingSendItinerary{" +
                "id='" + id + '\'' +
                ", parseOwnerObjectId='" + parseOwnerObjectId + '\'' +
                ", parseFriendObjectId='" + parseFriendObjectId + '\'' +
                ", parseTripObjectId='" + parseTripObjectId + '\'' +
                ", userName='" + userName + '\'' +
                ", createdAt=" + createdAt +
                ", tripName='" + tripName + '\'' +
                ", coverNumber='" + coverNumber + '\'' +
                ", customTripCover='" + customTripCover + '\'' +
                '}';
    }
}
