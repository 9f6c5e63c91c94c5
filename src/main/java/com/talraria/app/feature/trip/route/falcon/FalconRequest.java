/*
 * Gson models for posting flight data and reading flight results, each Parcelable. FalconRequest
 * wraps any payload together with the app language. FalconResult holds a list of FalconPart
 * flights plus a "data_next" flag. Each FalconPart has airline, departure and arrival Parts, and
 * each Part may carry a TIMEZone. FalconPart also formats display text and can strip itself down
 * with formatPostData before a post. In every type, writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.talraria.app.feature.trip.route.falcon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.AppParams;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Photo;

import java.util.List;

public class FalconRequest extends PoiBank.BaseRequest {

    @Expose
    @SerializedName("language")
    String language;

    @Expose
    @SerializedName("data")
    Object data;

    public FalconRequest(Object data) {
        super();

        this.data = data;
        // The language is read once, when the request is built, not when it is serialized.
        this.language = AppParams.getInstance().getLanguage();
    }

    public static class FalconResult extends Result implements Parcelable {

        @Expose
        @SerializedName("data")
        List<FalconPart> data;

        /**
         * Raw "data_next" value, which stays false when the key is absent.
         */
        @Expose
        @SerializedName("data_next")
        boolean data_next;

        @Override
        public boolean isOK() {
            // Success only when code() is exactly the string "1". For example, "01" or null counts
            // as not OK.
            return "1".equals(code());
        }

        public List<FalconPart> data() {
            return data;
        }

        public boolean dataNext() {
            return data_next;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the flight list, and the Parcel constructor reads back just that list.
            dest.writeTypedList(data);
        }

        public FalconResult(Parcel parcel) {
            data = parcel.createTypedArrayList(FalconPart.CREATOR);
        }

        public static final Creator<FalconResult> CREATOR = new Creator<FalconResult>() {
            @Override
            public FalconResult createFromParcel(Parcel in) {
                return new FalconResult(in);
            }

            @Override
            public FalconResult[] newArray(int size) {
                return new FalconResult[size];
            }
        };
    }

    public static class FalconPart implements Parcelable {

        /**
         * Integer source constants for a flight. The two negative values belong to add-flight
         * flows; API and MANUAL are positive.
         */
        public @interface Source {
            int ADD_FLIGHT = -2;
            int ADD_FLIGHT_MANUAL = -1;
            int API = 1;
            int MANUAL = 2;
        }

        @Expose
        @SerializedName("airline")
        Part airline;

        @Expose
        @SerializedName("arrival")
        Part arrival;

        @Expose
        @SerializedName("departure")
        Part departure;

        @Expose
        @SerializedName("number")
        String number;

        @Expose
        @SerializedName("duration")
        String duration;

        @Expose
        @SerializedName("source")
        int source;

        /**
         * Marked transient, so Gson skips it; writeToParcel skips it too. It therefore reads false
         * after either round trip.
         */
        private transient boolean isChecked;

        public FalconPart() {
        }

        public FalconPart(@Source int type) {
            setSource(type);
        }

        public Part airline() {
            return airline;
        }

        public Part arrival() {
            return arrival;
        }

        public Part departure() {
            return departure;
        }

        /** The airline's logo link, or null without an airline or logo. */
        public String flightAirlineIcon() {
            Photo logo = airline == null ? null : airline.logo();
            return logo == null ? null : logo.photoLink();
        }

        public String flightDuringText(android.content.Context context, String separator) {
            // Same text as the three-argument form, without the duration.
            return flightDuringText(context, separator, false);
        }

        /**
         * Departure and arrival times as the flight cells show them, joined by separator; with
         * withDuration the flight's duration (minutes) follows on another part.
         */
        public String flightDuringText(android.content.Context context, String separator, boolean withDuration) {
            String from = departure == null || departure.time() == null ? null : com.talraria.app.feature.trip.route.adapter.tagFalcon.FlightCellTag.formatTime(departure.time());
            String to = arrival == null || arrival.time() == null ? null : com.talraria.app.feature.trip.route.adapter.tagFalcon.FlightCellTag.formatTime(arrival.time());
            // Parts are joined with the separator only between non-empty pieces. With from "X", to
            // "Y" and separator " - " the result is "X - Y". With no departure time it is just
            // "Y", and with neither time it is empty.
            StringBuilder text = new StringBuilder(from == null ? "" : from);
            if (to != null) {
                text.append(text.length() > 0 ? separator : "").append(to);
            }
            int minutes = duration();
            if (withDuration && minutes > 0) {
                text.append(text.length() > 0 ? separator : "")
                        .append(com.talraria.app.util.Util.formatEstimatedDuration(context, minutes * 60_000L));
            }
            return text.toString();
        }

        /**
         * Parses the duration string as whole minutes. A null or non-numeric value prints the
         * stack trace and yields 0; for example, "1h" gives 0, so no duration text is shown.
         */
        public int duration() {
            int value = 0;

            try {
                value = Integer.parseInt(duration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return value;
        }

        /**
         * Clears descriptive fields in place and returns this instance. It keeps number, source,
         * and each Part's id, plus the departure and arrival times. The airline's time is cleared
         * as well. Because this object is mutated, any display still holding it loses names, logos
         * and duration.
         */
        public FalconPart formatPostData(){
            if (airline != null) {
                airline.iata = null;
                airline.location = null;
                airline.name = null;
                airline.logo = null;
                airline.time = null;
                airline.timezone = null;
            }
            if (arrival != null) {
                arrival.iata = null;
                arrival.location = null;
                arrival.name = null;
                arrival.logo = null;
                arrival.timezone = null;
            }
            if (departure != null) {
                departure.iata = null;
                departure.location = null;
                departure.name = null;
                departure.logo = null;
                departure.timezone = null;
            }
            duration = null;

            return this;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public String number() {
            return number;
        }

        public FalconPart setAirLine(Part airline) {
            this.airline = airline;
            return this;
        }

        public FalconPart setArrival(Part arrival) {
            this.arrival = arrival;
            return this;
        }

        public FalconPart setChecked(boolean checked) {
            isChecked = checked;
            return this;
        }

        public FalconPart setDeparture(Part departure) {
            this.departure = departure;
            return this;
        }

        public FalconPart setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        public FalconPart setNumber(String number) {
            this.number = number;
            return this;
        }

        public FalconPart setSource(int source) {
            this.source = source;
            return this;
        }

        @Source
        public int source() {
            return source;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match FalconPart(Parcel): airline, arrival, departure, number,
            // duration, source.
            dest.writeParcelable(airline, flags);
            dest.writeParcelable(arrival, flags);
            dest.writeParcelable(departure, flags);
            dest.writeString(number);
            dest.writeString(duration);
            dest.writeInt(source);
        }

        public FalconPart(Parcel parcel) {
            airline = parcel.readParcelable(Part.class.getClassLoader());
            arrival = parcel.readParcelable(Part.class.getClassLoader());
            departure = parcel.readParcelable(Part.class.getClassLoader());
            number = parcel.readString();
            duration = parcel.readString();
            source = parcel.readInt();
        }

        public static final Creator<FalconPart> CREATOR = new Creator<FalconPart>() {
            @Override
            public FalconPart createFromParcel(Parcel in) {
                return new FalconPart(in);
            }

            @Override
            public FalconPart[] newArray(int size) {
                return new FalconPart[size];
            }
        };
    }

    /**
     * One side of a flight (airline, departure or arrival): an int id with an optional IATA code,
     * name, logo, time, location and timezone.
     */
    public static class Part implements Parcelable {

        @Expose
        @SerializedName("iata")
        String iata;

        @Expose
        @SerializedName("id")
        int id;

        @Expose
        @SerializedName("logo")
        Photo logo;

        @Expose
        @SerializedName("name")
        String name;

        @Expose
        @SerializedName("time")
        String time;

        @Expose
        @SerializedName("location")
        Location location;

        @Expose
        @SerializedName("timezone")
        TIMEZone timezone;

        public Part() {
        }

        public String iata() {
            return iata;
        }

        public int id() {
            return id;
        }

        public Location location() {
            return location;
        }

        public Photo logo() {
            return logo;
        }

        public String name() {
            return name;
        }

        public Part setIata(String iata) {
            this.iata = iata;
            return this;
        }

        public Part setName(String name) {
            this.name = name;
            return this;
        }

        public Part setTime(String time) {
            this.time = time;
            return this;
        }

        public String time() {
            return time;
        }

        public TIMEZone timezone() {
            return timezone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order differs from the field declarations but matches Part(Parcel): iata, name,
            // id, logo, location, timezone, time.
            dest.writeString(iata);
            dest.writeString(name);
            dest.writeInt(id);
            dest.writeParcelable(logo, flags);
            dest.writeParcelable(location, flags);
            dest.writeParcelable(timezone, flags);
            dest.writeString(time);
        }

        public Part(Parcel parcel) {
            iata = parcel.readString();
            name = parcel.readString();
            id = parcel.readInt();
            logo = parcel.readParcelable(Photo.class.getClassLoader());
            location = parcel.readParcelable(Location.class.getClassLoader());
            timezone = parcel.readParcelable(TIMEZone.class.getClassLoader());
            time = parcel.readString();
        }

        public static final Creator<Part> CREATOR = new Creator<Part>() {
            @Override
            public Part createFromParcel(Parcel in) {
                return new Part(in);
            }

            @Override
            public Part[] newArray(int size) {
                return new Part[size];
            }
        };
    }

    /**
     * Timezone name with an integer offset. This class has no no-argument constructor.
     */
    public static class TIMEZone implements Parcelable{
        @Expose
        @SerializedName("name")
        String name;

        @Expose
        @SerializedName("offset")
        int offset;

        public String name() {
            return name;
        }

        public int offset() {
            return offset;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(offset);
        }

        public TIMEZone(Parcel parcel) {
            name = parcel.readString();
            offset = parcel.readInt();
        }

        public static final Creator<TIMEZone> CREATOR = new Creator<TIMEZone>() {
            @Override
            public TIMEZone createFromParcel(Parcel in) {
                return new TIMEZone(in);
            }

            @Override
            public TIMEZone[] newArray(int size) {
                return new TIMEZone[size];
            }
        };
    }

    /**
     * Reports whether a post succeeded.
     */
    public interface PostFalconCallback{
        void onPostFalcon(boolean isOk);
    }
}
