/*
 * Holds a regenerate flag for the summary image request and builds its URL from a trip id. Its
 * result type nests another result under data and can be passed between Android components as a
 * Parcelable.
 */
package com.talraria.app.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

public class SummaryImageRequest implements PathType
{
    private static final String API = RequestApi.DOMAIN + Path.V2_SUMMARY_IMAGE.NAME;

    private final boolean regenerate;

    public SummaryImageRequest(boolean regenerate)
    {
        super();
        this.regenerate = regenerate;
    }

    public static String API(String tripId)
    {
        return String.format(API, tripId);
    }

    @Override
    public Path path()
    {
        return Path.V2_SUMMARY_IMAGE;
    }

    public static class SummaryImageResult extends PoiBankResult implements Parcelable
    {
        private SummaryImageResult data;
        private String url;

        public SummaryImageResult(Parcel parcel)
        {
            // The base class reads its fields first. This must match writeToParcel, which writes
            // the base part before data and url.
            super(parcel);

            // The nested result is read with this same class loader and constructor. A null data
            // written by writeParcelable comes back as null, which ends the nesting.
            data = parcel.readParcelable(SummaryImageResult.class.getClassLoader());
            url = parcel.readString();
        }

        /**
         * url() on this outer object returns only its own field, not the url inside the nested
         * result.
         */
        public SummaryImageResult data()
        {
            return data;
        }

        public String url()
        {
            return url;
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(data, flags);
            dest.writeString(url);
        }

        public static final Creator<SummaryImageResult> CREATOR = new Creator<SummaryImageResult>()
        {
            public SummaryImageResult createFromParcel(Parcel parcel)
            {
                return new SummaryImageResult(parcel);
            }

            public SummaryImageResult[] newArray(int i)
            {
                return new SummaryImageResult[i];
            }
        };
    }
}
