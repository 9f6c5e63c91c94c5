/*
 * Models the filter options a discover screen receives: lists of type, sort and label choices plus
 * a days range, and keeps the user's current selection (minimum days, maximum days and sort index)
 * next to them. DiscoverFilterResult exposes the parsed DiscoverFilterData found under "data".
 * DiscoverFilterData, DiscoverFilterType and DiscoverFilterDays are Parcelable, so a filter with
 * its selection can be handed between Android components. In each class the parcel constructor
 * reads fields in exactly the order writeToParcel writes them. currentMin and currentMax fit the
 * stored selection into the range the server sent.
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class DiscoverFilterRequest
{
    public static class DiscoverFilterResult extends PoiBankResult
    {
        @Expose
        @SerializedName("data")
        private DiscoverFilterData data;

        public DiscoverFilterData data()
        {
            return data;
        }
    }

    /**
     * Server-sent option lists and days range, together with the selection state the screen edits
     * through the chained setters.
     */
    public static class DiscoverFilterData implements Parcelable
    {
        @Expose
        @SerializedName("type")
        private List<DiscoverFilterType> type;

        @Expose
        @SerializedName("sort")
        private List<DiscoverFilterType> sort;

        @Expose
        @SerializedName("labels")
        private List<DiscoverFilterType> labels;

        @Expose
        @SerializedName("days")
        private DiscoverFilterDays days;

        /**
         * Selection state, not mapped to JSON and carried only through the parcel; for min and
         * max, 0 means nothing has been chosen yet.
         */
        private int mCurrentMin, mCurrentMax, mSortIndex;

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one side without
         * the other shifts every value that follows.
         */
        public DiscoverFilterData(Parcel parcel)
        {
            type = parcel.createTypedArrayList(DiscoverFilterType.CREATOR);
            sort = parcel.createTypedArrayList(DiscoverFilterType.CREATOR);
            labels = parcel.createTypedArrayList(DiscoverFilterType.CREATOR);
            days = parcel.readParcelable(DiscoverFilterDays.class.getClassLoader());
            mCurrentMin = parcel.readInt();
            mCurrentMax = parcel.readInt();
            mSortIndex = parcel.readInt();
        }

        // Without a days range the upper bound defaults to 30; 0 means "not chosen".
        public int currentMax()
        {
            if (days() == null) return 30;
            // With days 1..14, a chosen max of 20 gives min(20, 14) = 14, and an unset max of 0
            // also gives 14.
            return mCurrentMax == 0 ? days().max() : Math.min(mCurrentMax, days().max());
        }

        // Without a days range the lower bound defaults to 1; 0 means "not chosen".
        public int currentMin()
        {
            if (days() == null) return 1;
            // With days 2..14, a chosen min of 5 gives max(5, 2) = 5, and an unset min of 0 gives
            // 2; the result is not compared with the current max.
            return mCurrentMin == 0 ? days().min() : Math.max(mCurrentMin, days().min());
        }

        public DiscoverFilterDays days()
        {
            return days;
        }

        public List<DiscoverFilterType> labels()
        {
            return labels;
        }

        public DiscoverFilterData reset()
        {
            // Clears both day bounds back to "not chosen", so the accessors fall back to the range
            // ends, and selects the first sort option.
            return setCurrentMax(0).setCurrentMin(0).setSortIndex(0);
        }

        public DiscoverFilterData setCurrentMax(int currentMax)
        {
            mCurrentMax = currentMax;
            return this;
        }

        public DiscoverFilterData setCurrentMin(int currentMin)
        {
            mCurrentMin = currentMin;
            return this;
        }

        public DiscoverFilterData setSortIndex(int sortIndex)
        {
            mSortIndex = sortIndex;
            return this;
        }

        public List<DiscoverFilterType> sort()
        {
            return sort;
        }

        public int sortIndex()
        {
            return mSortIndex;
        }

        public String sortValue()
        {
            // Returns null when there are no sort options; otherwise the value of the option at
            // sortIndex, which must be below the list size or get() throws
            // IndexOutOfBoundsException.
            return sort() == null || sort().isEmpty() ? null : sort().get(sortIndex()).value();
        }

        public List<DiscoverFilterType> type()
        {
            return type;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeTypedList(type);
            dest.writeTypedList(sort);
            dest.writeTypedList(labels);
            // Writing days with its class name lets the constructor restore it with
            // readParcelable, and a null range is written and read back as null.
            dest.writeParcelable(days, flags);
            dest.writeInt(mCurrentMin);
            dest.writeInt(mCurrentMax);
            dest.writeInt(mSortIndex);
        }

        /**
         * Used by Android to rebuild a DiscoverFilterData from a parcel and to size typed arrays.
         */
        public static final Creator<DiscoverFilterData> CREATOR = new Creator<DiscoverFilterData>()
        {
            @Override
            public DiscoverFilterData createFromParcel(Parcel source)
            {
                return new DiscoverFilterData(source);
            }

            @Override
            public DiscoverFilterData[] newArray(int size)
            {
                return new DiscoverFilterData[size];
            }
        };
    }

    /**
     * One selectable option: a display name and the value that is sent back, as sortValue does for
     * the chosen sort entry.
     */
    public static class DiscoverFilterType implements Parcelable
    {
        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("value")
        private String value;

        public DiscoverFilterType(Parcel parcel)
        {
            name = parcel.readString();
            value = parcel.readString();
        }

        public String name()
        {
            return name;
        }

        public String value()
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
            dest.writeString(name);
            dest.writeString(value);
        }

        public static final Creator<DiscoverFilterType> CREATOR = new Creator<DiscoverFilterType>()
        {
            @Override
            public DiscoverFilterType createFromParcel(Parcel source)
            {
                return new DiscoverFilterType(source);
            }

            @Override
            public DiscoverFilterType[] newArray(int size)
            {
                return new DiscoverFilterType[size];
            }
        };
    }

    /**
     * Server-given bounds for the days filter, used by currentMin and currentMax to fit the user's
     * choice inside them.
     */
    public static class DiscoverFilterDays implements Parcelable
    {
        @Expose
        @SerializedName("min")
        private int min;

        @Expose
        @SerializedName("max")
        private int max;

        public DiscoverFilterDays(Parcel parcel)
        {
            min = parcel.readInt();
            max = parcel.readInt();
        }

        public int max()
        {
            return max;
        }

        public int min()
        {
            return min;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(min);
            dest.writeInt(max);
        }

        public static final Creator<DiscoverFilterDays> CREATOR = new Creator<DiscoverFilterDays>()
        {
            @Override
            public DiscoverFilterDays createFromParcel(Parcel in)
            {
                return new DiscoverFilterDays(in);
            }

            @Override
            public DiscoverFilterDays[] newArray(int size)
            {
                return new DiscoverFilterDays[size];
            }
        };
    }
}
