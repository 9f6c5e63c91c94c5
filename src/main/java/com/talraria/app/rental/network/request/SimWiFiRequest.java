/*
 * Models one SIM/Wi-Fi list element and the response that carries a list of them. The element
 * extends Common and adds two Extra objects, which it parcels after the parent's state. Its
 * navigation and social operations hand this element, the activity or context, and any arguments
 * on to static ResourceStringBinder helpers. The response exposes its element list from the "data"
 * key.
 */
package com.talraria.app.rental.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import social.ResourceStringBinder;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.Common;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.TripRequest;
import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.List;

public class SimWiFiRequest {

    /**
     * List element parsed from JSON or rebuilt from a Parcel. Its extras and action are the only
     * state it adds to Common.
     */
    public static class SimWiFiElement extends Common implements Parcelable {
        @SerializedName("extras") @Expose private DiscoverSuggestionsResult.Extra extras;
        @SerializedName("action") @Expose private DiscoverSuggestionsResult.Extra action;

        /**
         * super(in) must run first because writeToParcel writes the parent's state before extras
         * and action. The read order is parent fields, then extras, then action.
         */
        public SimWiFiElement(Parcel in) {
            super(in);
            extras = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
            action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent writes first so that the Parcel constructor's read order lines up with
            // this one.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(extras, flags);
            dest.writeParcelable(action, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild elements from a Parcel through the Parcel constructor.
         */
        public static final Parcelable.Creator<SimWiFiElement> CREATOR = new Parcelable.Creator<SimWiFiElement>() {
            @Override
            public SimWiFiElement createFromParcel(Parcel source) {
                return new SimWiFiElement(source);
            }

            @Override
            public SimWiFiElement[] newArray(int size) {
                return new SimWiFiElement[size];
            }
        };

        public void followed(Activity activity) {
            ResourceStringBinder.followed(activity);
        }

        public void goToExperiences(Activity activity, ArrayList experiences) {
            ResourceStringBinder.goToExperiences(activity, experiences);
        }

        /**
         * Passes this element along so the helper works on its data.
         */
        @Override
        public void goToProduct(Activity activity) {
            ResourceStringBinder.goToProduct(this, activity);
        }

        @Override
        public void goToPublicJournal(Activity activity, String publicJournalObjectId, int journalIndex) {
            ResourceStringBinder.goToPublicJournal(this, activity, publicJournalObjectId, journalIndex);
        }

        @Override
        public void goToPublicTrip(Activity activity, TripRequest tripRequest) {
            ResourceStringBinder.goToPublicTrip(this, activity, tripRequest);
        }

        @Override
        public boolean isOwner() {
            return ResourceStringBinder.isOwner(this);
        }

        /**
         * Delegates the icon work to the helper with this element and the list, then returns the
         * element itself so calls can be chained.
         */
        @Override
        public Object memberIconAdd(List list) {
            ResourceStringBinder.memberIconAdd(this, list);
            return this;
        }

        /**
         * Always null: elements of this type carry no PDF link.
         */
        public String pdfUrl() {
            return null;
        }

        public String readLikeCount(Context context) {
            return ResourceStringBinder.readLikeCount(context, this);
        }

        /**
         * The given relation is not stored; the element comes back unchanged, and relation() below
         * returns null regardless.
         */
        @Override
        public SocialEvent setRelation(DiscoverLayoutCellRequest.Relation relation) {
            return this;
        }

        @Override
        @Deprecated
        public DiscoverLayoutCellRequest.Relation relation() {
            return null;
        }

        /**
         * Returns whatever Gson or the Parcel constructor set; null when the JSON had no "extras"
         * key.
         */
        @Override
        public DiscoverSuggestionsResult.Extra extras() {
            return extras;
        }

        @Override
        public DiscoverSuggestionsResult.Extra action() {
            return action;
        }
    }

    /**
     * Response whose element list is read from the "data" key. data() returns null when that key
     * is absent.
     */
    public static class SimWiFiResult extends PoiBankResult
    {
        @Expose
        @SerializedName("data")
        private List<SimWiFiElement> data;

        public List<SimWiFiElement> data() {
            return data;
        }
    }
}
