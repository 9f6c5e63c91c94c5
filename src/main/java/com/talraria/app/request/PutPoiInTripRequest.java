/*
 * Deprecated partial-update request for a POI in a trip that also saves the full record locally
 * once the call is handled. The constructor keeps the source POIInTripRequest and copies onto this
 * object only the fields that the given ReqCode covers. Both database callbacks then call save()
 * on that kept source for a fixed set of codes. Parcelling goes through the parent class alone.
 */
package com.talraria.app.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;

@Deprecated
public class PutPoiInTripRequest extends POIInTripRequest implements Parcelable, SaveToDatabaseService {

    private String token;

    /**
     * Set only by the first constructor; the Parcel constructor leaves it null. Because it is
     * transient, Java serialization and Gson skip it.
     */
    transient POIInTripRequest mPoiInTripRequest;

    public PutPoiInTripRequest(POIInTripRequest poiInTripRequest, ReqCode code)
    {
        mPoiInTripRequest = poiInTripRequest;

        // A null code throws NullPointerException at this switch. Codes not listed here copy no
        // fields, and that includes UPDATE_POI_IN_TRIP_STAY_TIME and UPDATE_A_TRIP_START_TIME,
        // which the callbacks still handle.
        switch (code)
        {
            case UPDATE_POI_IN_TRIP_TEXT_NOTE:
            {
                setParseTextNoteObjectId(poiInTripRequest.getParseTextNoteObjectId());
            }
                break;

            case UPDATE_POI_IN_TRIP_TRANSIT_MODE:
            {
                setTransitMode(poiInTripRequest.getTransitMode())
                        .setDrivingRestriction(poiInTripRequest.getDrivingRestriction())
                        .setTransitRoutingPreference(poiInTripRequest.getTransitRoutingPreference());
            }
                break;

            case UPDATE_POI_IN_TRIP_OVERVIEW_POLYLINE:
            {
                // The time is converted with String.valueOf, so a time of 90 is set as the string
                // "90".
                setOverviewPolyline(poiInTripRequest.getOverviewPolyline())
                        .setTransportationTime(String.valueOf(poiInTripRequest.getTransportationTime()))
                        .setParseRouteObjectId(poiInTripRequest.getParseRouteObjectId());
            }
                break;

            case UPDATE_POI_IN_TRIP_OVERVIEW_POLYLINE_EMPTY:
            {
                // Nothing is copied from the source here: the polyline is the literal "empty" and
                // the time is "-1".
                setOverviewPolyline("empty").setTransportationTime(String.valueOf(-1));
            }
                break;

            case UPDATE_POI_IN_TRIP_CUSTOM_TIME:
            {
                setCustomizeTransportationTimeFlag(poiInTripRequest.getCustomizeTransportationTimeFlag())
                        .setCustomizeTransportationTime(poiInTripRequest.getCustomizeTransportationTime());
            }
                break;

            case UPDATE_ROUTE_AND_POI_DATA:
            {
                // Unlike the overview polyline case, this case also sends the transportation type
                // and leaves out the route object id.
                setTransportationType(poiInTripRequest.getTransportationType())
                .setTransportationTime(String.valueOf(poiInTripRequest.getTransportationTime()))
                .setOverviewPolyline(poiInTripRequest.getOverviewPolyline());
            }
                break;
        }
    }

    @Override
    public <T> void insertIntoDB(Context context, HttpRequest.Method method, T result, ReqCode reqCode) {
        switch (reqCode)
        {
            case UPDATE_POI_IN_TRIP_TEXT_NOTE:
            case UPDATE_POI_IN_TRIP_TRANSIT_MODE:
            case UPDATE_POI_IN_TRIP_OVERVIEW_POLYLINE:
            case UPDATE_POI_IN_TRIP_OVERVIEW_POLYLINE_EMPTY:
            case UPDATE_POI_IN_TRIP_CUSTOM_TIME:
            case UPDATE_ROUTE_AND_POI_DATA:
            case UPDATE_POI_IN_TRIP_STAY_TIME:
            case UPDATE_A_TRIP_START_TIME:
                mPoiInTripRequest.save();
                break;
        }
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T result, ReqCode reqCode) {
        switch (reqCode)
        {
            case UPDATE_POI_IN_TRIP_TEXT_NOTE:
            case UPDATE_POI_IN_TRIP_TRANSIT_MODE:
            case UPDATE_POI_IN_TRIP_OVERVIEW_POLYLINE:
            case UPDATE_POI_IN_TRIP_OVERVIEW_POLYLINE_EMPTY:
            case UPDATE_POI_IN_TRIP_CUSTOM_TIME:
            case UPDATE_ROUTE_AND_POI_DATA:
            case UPDATE_POI_IN_TRIP_STAY_TIME:
            case UPDATE_A_TRIP_START_TIME:
                mPoiInTripRequest.save();
                break;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the parent's fields; token and mPoiInTripRequest are not written.
        super.writeToParcel(dest, flags);
    }

    public PutPoiInTripRequest(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PutPoiInTripRequest> CREATOR = new Parcelable.Creator<PutPoiInTripRequest>() {
        @Override
        public PutPoiInTripRequest createFromParcel(Parcel source) {
            return new PutPoiInTripRequest(source);
        }

        @Override
        public PutPoiInTripRequest[] newArray(int size) {
            return new PutPoiInTripRequest[size];
        }
    };
}
