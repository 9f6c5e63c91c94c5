/*
 * Parcelable carrier for a flight number plus a platform tag, which the string constructor always
 * sets to "android".
 */
package com.talraria.app.feature.trip.route.falcon;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestBuilder implements Parcelable
{
    private String flightNumber;
    private String platform;

    public RequestBuilder(String flightNumber)
    {
        this.flightNumber = flightNumber;
        platform = "android";
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    /**
     * Writes flightNumber and then platform; the Parcel constructor reads them back in this same
     * order, so the two must change together.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString( flightNumber );
        dest.writeString( platform );
    }

    public RequestBuilder(Parcel in)
    {
        flightNumber = in.readString();
        platform = in.readString();
    }

    /**
     * Android rebuilds instances through CREATOR when unparcelling.
     */
    public static final Creator<RequestBuilder> CREATOR = new Creator<RequestBuilder>()
    {
        @Override
        public RequestBuilder createFromParcel(Parcel source)
        {
            return new RequestBuilder( source );
        }

        @Override
        public RequestBuilder[] newArray(int size)
        {
            return new RequestBuilder[size];
        }
    };
}
