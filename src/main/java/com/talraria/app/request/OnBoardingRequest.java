package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Photo;

import java.util.List;

public class OnBoardingRequest {

    public static final String API = RequestApi.DOMAIN + Path.V2_TRIPS_TEMPLATES.NAME;
    
    /**
     * One template entry or group. data holds child entries of the same type, so entries can be
     * nested to any depth.
     */
    public static class OnBoardingResult extends PoiBankResult implements Parcelable {

        @Expose
        @SerializedName("userid")
        String userid;

        @Expose
        @SerializedName("cover")
        Photo cover;

        @Expose
        @SerializedName("id")
        String id;

        @Expose
        @SerializedName("name")
        String name;

        @Expose
        @SerializedName("data")
        List<OnBoardingResult> data;

        private int mType;

        public OnBoardingResult(int type) {
            mType = type;
        }

        public Photo cover() {
            return cover;
        }

        public List<OnBoardingResult> data() {
            return data;
        }

        public String id() {
            return id;
        }

        public String name() {
            return name;
        }

        public int type() {
            return mType;
        }

        public String userId() {
            return userid;
        }

        @Override
        public int describeContents() {
            // 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is data, id, name, userid, cover; the Parcel constructor reads them back in
            // exactly this order, and any change must be made in both places.
            dest.writeTypedList(data);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(userid);
            dest.writeParcelable(cover,flags);
        }

        public static final Creator<OnBoardingResult> CREATOR = new Creator<OnBoardingResult>() {
            @Override
            public OnBoardingResult createFromParcel(Parcel in) {
                return new OnBoardingResult(in);
            }

            @Override
            public OnBoardingResult[] newArray(int size) {
                return new OnBoardingResult[size];
            }
        };

        public OnBoardingResult(Parcel dest){
            // Rebuilds the child list with this class's own CREATOR, so nested entries are read
            // back recursively.
            data = dest.createTypedArrayList(CREATOR);
            id = dest.readString();
            name = dest.readString();
            userid = dest.readString();
            // Photo is read with its own class loader, because the framework one may not find app
            // classes.
            cover = dest.readParcelable(Photo.class.getClassLoader());
        }
    }
}
