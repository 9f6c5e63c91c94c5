/*
 * Pairs a search History with an integer kind and makes the pair Parcelable; the kind later
 * becomes the row's view type in DiscoverSearchResultAdapter.
 */
package com.talraria.app.feature.discover.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.feature.explore.enter.callback.History;

public class DSRWrapper implements Parcelable
{
    /**
     * Defaults to SEARCH_BY_DISCOVER (0) whenever the one-argument constructor is used.
     */
    @Type private int type = Type.SEARCH_BY_DISCOVER;

    private History mHistory;

    /**
     * Sets the history through the other constructor first, then overwrites the default kind.
     */
    public DSRWrapper(int type, History history) {
        this(history);
        this.type = type;
    }

    public DSRWrapper(History history) {
        super();
        mHistory = history;
    }

    public final History getHistory() {
        return mHistory;
    }

    public final int type() {
        return type;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The write order, history then type, must match the read order in DSRWrapper(Parcel).
        out.writeParcelable(mHistory, flags);
        out.writeInt(type);
    }

    public DSRWrapper(Parcel in) {
        mHistory = in.readParcelable(History.class.getClassLoader());
        type = in.readInt();
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    public static final Creator<DSRWrapper> CREATOR = new Creator<DSRWrapper>() {
        @Override
        public final DSRWrapper createFromParcel(Parcel in) {
            return new DSRWrapper(in);
        }

        @Override
        public final DSRWrapper[] newArray(int size) {
            return new DSRWrapper[size];
        }
    };

    /**
     * Integer kinds: 1 selects the input row in the adapter, while 0, -1 and any other value fall
     * back to the city row.
     */
    public @interface Type {
        int SEARCH_BY_DISCOVER = 0;
        int SEARCH_BY_POI_EXPLORER = 1;
        int NONE = -1;
    }
}
