/*
 * Describes the points-history API: a request form with a paging offset and a fixed page size, and
 * reply types that Gson fills from JSON. A reply carries a list of PointElement rows and a
 * PointExtras block with the total and an optional PointExpired entry. The extras, expiry and
 * element types are Parcelable, and each writes and reads its fields in one fixed order.
 */
package com.talraria.app.personal.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class TalrariaPointsRequest
{
    /**
     * Full endpoint URL, built from the shared request domain and the points path name.
     */
    public static final String API = RequestApi.DOMAIN + Path.V2_POINTS.NAME;
    /**
     * limit fixes the page size at 30; offset counts rows already received, so full pages start at
     * 0, 30, 60 and so on.
     */
    private int offset, limit = 30;

    public TalrariaPointsRequest(int offset)
    {
        this.offset = offset;
    }

    public static class TalrariaPointsResult extends PoiBankResult
    {
        @Expose
        @SerializedName("data")
        private List<PointElement> data;

        @Expose
        @SerializedName("extras")
        private PointExtras extras;

        public List<PointElement> data()
        {
            return data;
        }

        public PointExtras extras()
        {
            return extras;
        }
    }

    public static class PointExtras implements Parcelable
    {
        @Expose
        @SerializedName("expired")
        private PointExpired expired;

        @Expose
        @SerializedName("total")
        private int total;

        /**
         * Reads total and then expired, the same order writeToParcel uses; changing one order
         * without the other misreads the parcel.
         */
        public PointExtras(Parcel parcel)
        {
            total = parcel.readInt();
            // Passes PointExpired's class loader so the nested Parcelable class can be resolved
            // while reading.
            expired = parcel.readParcelable(PointExpired.class.getClassLoader());
        }

        public PointExpired expired()
        {
            return expired;
        }

        public int total()
        {
            return total;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(total);
            // expired may be null; writeParcelable records that, and readParcelable gives null
            // back.
            dest.writeParcelable(expired, flags);
        }

        public static final Creator<PointExtras> CREATOR = new Creator<PointExtras>()
        {
            @Override
            public PointExtras createFromParcel(Parcel in)
            {
                return new PointExtras(in);
            }

            @Override
            public PointExtras[] newArray(int size)
            {
                return new PointExtras[size];
            }
        };
    }

    public static class PointExpired implements Parcelable
    {
        @Expose
        @SerializedName("value")
        private int value;

        @Expose
        @SerializedName("date")
        private String date;

        public PointExpired(Parcel parcel)
        {
            value = parcel.readInt();
            date = parcel.readString();
        }

        public String date()
        {
            return date;
        }

        public int value()
        {
            return value;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(value);
            dest.writeString(date);
        }

        public static final Creator<PointExpired> CREATOR = new Creator<PointExpired>()
        {
            @Override
            public PointExpired createFromParcel(Parcel in)
            {
                return new PointExpired(in);
            }

            @Override
            public PointExpired[] newArray(int size)
            {
                return new PointExpired[size];
            }
        };
    }

    public static class PointElement implements Parcelable
    {
        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("point")
        private int point;

        @Expose
        @SerializedName("created_at")
        private long created_at;

        public long createdAt()
        {
            return created_at;
        }

        public int id()
        {
            return id;
        }

        public String name()
        {
            return name;
        }

        public int point()
        {
            return point;
        }

        /**
         * Leaves every field at its default; the activity uses such blank elements as header and
         * placeholder rows.
         */
        public PointElement()
        {
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes id, point, created_at and name; the Parcel constructor below must read them
            // in this same order.
            dest.writeInt(id);
            dest.writeInt(point);
            dest.writeLong(created_at);
            dest.writeString(name);
        }

        public PointElement(Parcel in)
        {
            id = in.readInt();
            point = in.readInt();
            created_at = in.readLong();
            name = in.readString();
        }

        public static final Creator<PointElement> CREATOR = new Creator<PointElement>()
        {
            @Override
            public PointElement createFromParcel(Parcel in)
            {
                return new PointElement(in);
            }

            @Override
            public PointElement[] newArray(int size)
            {
                return new PointElement[size];
            }
        };
    }
}
