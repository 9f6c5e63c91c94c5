/*
 * Reply model for the list of selectable interests, each with a numeric id and a description, and
 * the address it is fetched from. The reply type has both a nested data object and its own
 * interests list, read through data() and interests(). Interest is Parcelable, so instances can be
 * passed between Android components.
 */
package com.talraria.app.request.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class GetInterestsRequest
{
    public static final String API = "https://www.travelplanners.example" + Path.V2_INTERESTS.NAME;

    public static class GetInterestsResult extends PoiBankResult
    {
        private GetInterestsResult data;

        private List<Interest> interests;

        public GetInterestsResult data() {return data;}

        public List<Interest> interests() { return interests; }
    }

    public static class Interest implements Parcelable
    {
        private int id;
        private String description;

        /**
         * Reads id then description, the same order writeToParcel writes them; changing one order
         * without the other garbles every unparcelled interest.
         */
        public Interest(Parcel in) {
            id = in.readInt();
            description = in.readString();
        }

        public static final Creator<Interest> CREATOR = new Creator<Interest>() {
            @Override
            public Interest createFromParcel(Parcel in) {
                return new Interest(in);
            }

            @Override
            public Interest[] newArray(int size) {
                return new Interest[size];
            }
        };

        public String description() {
            return description;
        }

        public int id() {
            return id;
        }

        /**
         * No file descriptors are written, so the content flags are zero.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(description);
        }
    }
}
