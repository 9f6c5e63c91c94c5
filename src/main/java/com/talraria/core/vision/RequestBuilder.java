/*
 * Carries the parameters of one vision request: a Google Maps link, a linkOfIG link, a keyword
 * search around a point, or a next-page request tied to a VisionEditor, plus AI reader input and
 * API settings. Constructors set up each kind and chained setters add the rest. The Parcelable
 * methods let a request be passed through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle fields in exactly the same order, so a new field has to be added to both
 * at the same position.
 */
package com.talraria.core.vision;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.util.Util;
import com.talraria.core.poi.GeoPoint;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;

public class RequestBuilder implements Parcelable{

    /**
     * Set by the no-argument constructor to "android" and the locale key from Util; a request
     * restored from a Parcel takes both from the parcel instead.
     */
    private final String platform, hl;

    private String linkOfIG, linkOfGoogleMap, keyword, offset, limit;
    private GeoPoint location;
    private float zoomLevel;
    private VisionEditor editor;
    private JsonObject apis;
    private boolean dataNext;

    // The AI link reader's input (a shared link, an itinerary or a recommendation query) and the
    // category the reader answers under.
    private String linkOfAI;
    private JsonObject itinerary, recommended;
    private int category;

    public static final Creator<RequestBuilder> CREATOR = new Creator<RequestBuilder>() {
        @Override
        public RequestBuilder createFromParcel(Parcel in) {
            return new RequestBuilder(in);
        }

        @Override
        public RequestBuilder[] newArray(int size) {
            return new RequestBuilder[size];
        }
    };

    public RequestBuilder() {
        platform = "android";
        hl = Util.getLocaleKey();
    }

    public RequestBuilder(String linkOfGoogleMap) {
        this();
        this.linkOfGoogleMap = linkOfGoogleMap;
    }

    public RequestBuilder(String keyword, LatLng latLng, float zoomLevel) {
        this();
        this.keyword = keyword;

        // With no coordinate, a random point is made: latitude is a random float in [0, 90) and
        // longitude one in [0, 180), each times a sign factor. The factor is -1 only when the
        // float remainder of nextInt() by 2, cast to int, equals 1; every other result gives +1.
        location = latLng == null
                ? new GeoPoint(new Random().nextFloat() * 90.0F * ((int)(new Random().nextInt() % 2.0F) == 1.0F ? -1.0F : 1.0F), new Random().nextFloat() * 180.0F * ((int)(new Random().nextInt() % 2.0F) == 1.0F ? -1.0F : 1.0F))
                : new GeoPoint((float)latLng.latitude, (float)latLng.longitude);

        this.zoomLevel = zoomLevel;
    }

    public RequestBuilder(VisionEditor editor, int limit, int startIndex) {
        this();

        this.editor = editor;

        // Offset and limit are kept as decimal strings; for example, startIndex 20 and limit 10
        // give offset "20" and limit "10".
        offset = String.valueOf(startIndex);

        this.limit = String.valueOf(limit);
    }

    /**
     * Reads fields in the order writeToParcel writes them. The JSON fields arrive as text and are
     * parsed back by readJson, so a null written on one side comes back as a null object.
     */
    public RequestBuilder(Parcel in) {
        linkOfGoogleMap = in.readString();

        setLinkOfIG(in.readString());

        hl = in.readString();
        platform = in.readString();

        keyword = in.readString();
        location = in.readParcelable(GeoPoint.class.getClassLoader());
        zoomLevel = in.readFloat();

        editor = in.readParcelable(VisionEditor.class.getClassLoader());
        limit = in.readString();
        offset = in.readString();

        dataNext = in.readByte() != 0;

        linkOfAI = in.readString();
        itinerary = readJson(in.readString());
        recommended = readJson(in.readString());
        category = in.readInt();
        apis = readJson(in.readString());
    }

    /**
     * A null string stands for a null object; any other string must parse to a JSON object, or
     * getAsJsonObject throws.
     */
    private static JsonObject readJson(String s) {
        return s == null ? null : new JsonParser().parse(s).getAsJsonObject();
    }

    public JsonObject apis() {
        return apis;
    }

    public boolean dataNext() {
        return dataNext;
    }

    public VisionEditor editor() {
        return editor;
    }

    public String linkOfIG() {
        return linkOfIG;
    }

    /**
     * Setters return this so that calls chain, as in new RequestBuilder().setLinkOfIG(url).
     */
    public RequestBuilder setApis(JsonObject apis) {
        this.apis = apis;
        return this;
    }

    public RequestBuilder setLinkOfIG(String linkOfIG) {
        this.linkOfIG = linkOfIG;
        return this;
    }

    public int category() {
        return category;
    }

    public RequestBuilder setLinkOfAI(String linkOfAI) {
        this.linkOfAI = linkOfAI;
        return this;
    }

    public RequestBuilder setItinerary(JsonObject itinerary) {
        this.itinerary = itinerary;
        return this;
    }

    public RequestBuilder setRecommended(JsonObject recommended) {
        this.recommended = recommended;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * JsonObject fields are written as their JSON text, or null when absent, which is the form
     * readJson expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(linkOfGoogleMap);
        dest.writeString(linkOfIG);
        dest.writeString(hl);
        dest.writeString(platform);
        dest.writeString(keyword);
        dest.writeParcelable(location, flags);
        dest.writeFloat(zoomLevel);
        dest.writeParcelable(editor, flags);
        dest.writeString(limit);
        dest.writeString(offset);
        dest.writeByte((byte) (dataNext ? 1 : 0));
        dest.writeString(linkOfAI);
        dest.writeString(itinerary == null ? null : itinerary.toString());
        dest.writeString(recommended == null ? null : recommended.toString());
        dest.writeInt(category);
        dest.writeString(apis == null ? null : apis.toString());
    }
}
