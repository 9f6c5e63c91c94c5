/*
 * Pages through the collection entries in one folder: the constructor turns skip into a string and
 * fixes limit at 30 entries per page. For example, the second page is requested with skip 30 and
 * limit "30". The response fills Results with one page of Collections plus totalCount, which lets
 * the caller stop once skip reaches it. Each Collections entry is Parcelable so it can be passed
 * between Android components. Its writeToParcel and Parcel constructor must handle the fields in
 * exactly the same order.
 */
package com.talraria.app.feature.collection.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.Result;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.poi.Location;

import java.io.Serializable;
import java.util.List;

public class GetCollectionList extends Result implements Serializable {

    public static final String API = new StringBuilder("https://www.trip-planner.example")
            .append(Path.GET_COLLECTION_LIST.NAME)
            .toString();

    public Results results;

    public final String token;
    public final String parseMemberObjectId;

    /**
     * Sent as strings rather than numbers, which is the form the request body carries.
     */
    public final String skip;
    public final String limit;

    public final String collectionsFolderObjectId;


    public GetCollectionList(Member member, int skip, String collectionsFolderObjectId) {
        this.token = member.getToken();
        this.parseMemberObjectId = member.getObjectId();

        this.skip = String.valueOf(skip);
        this.limit = String.valueOf(30);

        this.collectionsFolderObjectId = collectionsFolderObjectId;
    }

    public Results getResults(){
        return results;
    }

    /**
     * Serializable because the outer request is Serializable and holds a Results reference.
     */
    public static class Results implements Serializable{

        public List<Collections> collections;
        /**
         * Total entries in the folder on the server, not the size of this page.
         */
        public int totalCount;
        public String skip;

        public List<Collections> getCollections() {
            return collections;
        }

        public String getSkip() {
            return skip;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * Entry fields are filled from the response by name, which is why the no-argument
         * constructor below is kept.
         */
        public static class Collections implements Parcelable {

            public String _id;
            public String photoReference;
            public Coordinate coordinate;
            public String poiId;
            public String poiBankId;
            public String name;
            public Location location;
            public String customPoiFlag;
            public String parseOwnerObjectId;
            public String createdAt;

            public class Coordinate implements Serializable {
                public String type;
                public List<String> coordinates;
            }

            public Collections() {
            }

            public String getId() {
                return _id;
            }

            public String getName() {
                return name;
            }

            public String getCustomPoiFlag() {
                return customPoiFlag;
            }

            public String getParseOwnerObjectId() {
                return parseOwnerObjectId;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            @Override
            public int describeContents() {
                // 0 means the parcel has no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this._id);
                dest.writeSerializable(this.coordinate);
                dest.writeString(this.poiId);
                dest.writeString(this.poiBankId);
                dest.writeString(this.name);
                dest.writeString(this.photoReference);
                dest.writeParcelable(this.location, flags);
                dest.writeString(this.customPoiFlag);
                dest.writeString(this.parseOwnerObjectId);
                dest.writeString(this.createdAt);
            }

            public Collections(Parcel in) {
                this._id = in.readString();
                this.coordinate = (Coordinate) in.readSerializable();
                this.poiId = in.readString();
                this.poiBankId = in.readString();
                this.name = in.readString();
                this.photoReference = in.readString();
                // Location's own class loader is needed to rebuild the nested Parcelable, since
                // the default loader might not find app classes.
                this.location = in.readParcelable(Location.class.getClassLoader());
                this.customPoiFlag = in.readString();
                this.parseOwnerObjectId = in.readString();
                this.createdAt = in.readString();
            }

            /**
             * Android's Parcelable contract requires this public static CREATOR field for
             * rebuilding entries from a parcel.
             */
            public static final Creator<Collections> CREATOR = new Creator<Collections>() {
                @Override
                public Collections createFromParcel(Parcel source) {
                    return new Collections(source);
                }

                @Override
                public Collections[] newArray(int size) {
                    return new Collections[size];
                }
            };
        }
    }
}
