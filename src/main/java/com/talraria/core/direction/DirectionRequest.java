/*
 * Builds the parameters of a Directions web-service request through chainable setters that each
 * return this, as the constructors show. Many field names match the service's query keys, such as
 * departure_time and transit_mode. The name, address and data-source fields carry app-side details
 * about each end of the route. Origin and destination hold either a place_id: reference or a
 * lat,lng pair. The nested enums give each travel option a numeric index and a lower-case value
 * string.
 */
package com.talraria.core.direction;

import android.text.TextUtils;

import com.talraria.core.poi.GeoPoint;

public class DirectionRequest {

    /**
     * Prepended by the String setters, so place ID "abc" is stored as "place_id:abc".
     */
    public static final String PREFIX_PLACE_ID = "place_id:";

    public static final String API = "https://maps.googleapis.com/maps/api/directions/json";

    /**
     * Marked transient, so serializers that honor the modifier, including Gson with default
     * settings, leave out these two fields while writing the plain ones.
     */
    private transient DriveMode mDriveMode;
    private transient String mRetryWithParameters;

    private String avoid;
    private String destination;
    private String origin;
    private String waypoints;
    private String key;
    private String region;
    private String language;
    private String alternatives;
    private String units;
    private String mode;
    private long departure_time;
    private String arrival_time;
    private String dataSourceStart;
    private String dataSourceEnd;
    private String addressStart;
    private String addressEnd;
    private String name_origin_end;
    private String name_origin_start;
    private String name_end;
    private String name_start;
    private long dt;

    private String transit_mode;
    private String transit_routing_preference;

    // 交通方式
    public enum TransMode {
        /**
         * index() gives a fixed code and value() the lower-cased constant name, so SUBWAY yields 1
         * and "subway".
         */
        BUS(0),
        SUBWAY(1),
        TRAIN(2),
        TRAM(3),
        RAIL(4);

        private int index;

        TransMode(int index) {
            this.index = index;
        }

        public int index() {
            return index;
        }

        public String value() {
            return name().toLowerCase();
        }
    }

    // 優先選擇路徑
    public enum RoutingPref {
        /**
         * Codes start at 1; LESS_WALKING.value() gives "less_walking".
         */
        LESS_WALKING(1),
        FEWER_TRANSFERS(2);

        private int index;

        RoutingPref(int index) {
            this.index = index;
        }

        public int index() {
            return index;
        }

        public String value() {
            return name().toLowerCase();
        }
    }

    // 行走類型
    public enum DriveMode {
        /**
         * Indexes do not follow declaration order, so index() and ordinal() differ: TRANSIT has
         * ordinal 2 but index 1. value() lowercases the whole name, so the last three give strings
         * such as "transportationtypegooglemaptransit".
         */
        DRIVING(0),
        WALKING(2),
        TRANSIT(1),
        FLIGHT(8),
        TransportationTypeGoogleMapTransit(3),
        TransportationTypeGoogleMapDriving(4),
        TransportationTypeGoogleMapWalking(5);

        private int index;

        DriveMode(int index) {
            this.index = index;
        }

        public int index() {
            return index;
        }

        public String value() {
            return name().toLowerCase();
        }
    }

    /**
     * value() yields "highways", "tolls" or "ferries", and the codes run from 1 to 3.
     */
    public enum AvoidType {
        HIGHWAYS(1),
        TOLLS(2),
        FERRIES(3);

        private int index;

        AvoidType(int index) {
            this.index = index;
        }

        public int index() {
            return index;
        }

        public String value() {
            return name().toLowerCase();
        }
    }

    /**
     * Both strings are taken as bare place IDs and get the place_id: prefix.
     */
    public DirectionRequest(String origin, String destination) {
        setOrigin(origin)
                .setDestination(destination);
    }

    /**
     * Both points are stored as "lat,lng" text built by latLng.
     */
    public DirectionRequest(GeoPoint origin, GeoPoint destination) {
        setOrigin(origin)
                .setDestination(destination);
    }

    public long getDepartureTime() {
        return departure_time;
    }

    public String getDestination() {
        return destination;
    }

    public String getOrigin() {
        return origin;
    }

    public DirectionRequest setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * Joins latitude and longitude with a comma using each Float's toString, so 25.03f and 121.56f
     * give "25.03,121.56". A null point throws NullPointerException.
     */
    public String latLng(GeoPoint geoPoint) {
        return TextUtils.join(",", new Float[]{geoPoint.getLat(), geoPoint.getLng()});
    }

    /**
     * Always adds the prefix, so only a bare place ID fits here; a "lat,lng" string passed in
     * would be stored as a place reference.
     */
    public DirectionRequest setDestination(String placeId) {
        destination = PREFIX_PLACE_ID + placeId;
        return this;
    }

    public DirectionRequest setDestination(GeoPoint geoPoint) {
        destination = latLng(geoPoint);
        return this;
    }

    public DirectionRequest setOrigin(String placeId) {
        origin = PREFIX_PLACE_ID + placeId;
        return this;
    }

    public DirectionRequest setOrigin(GeoPoint geoPoint) {
        origin = latLng(geoPoint);
        return this;
    }

    public DirectionRequest setWayPoints(String wayPoints) {
        this.waypoints = wayPoints;
        return this;
    }

    public DirectionRequest setRegion(String region) {
        this.region = region;
        return this;
    }

    public DirectionRequest setLanguage(String language) {
        this.language = language;
        return this;
    }

    public DirectionRequest setAlternatives(String alternatives) {
        this.alternatives = alternatives;
        return this;
    }

    public DirectionRequest setUnits(String units) {
        this.units = units;
        return this;
    }

    /**
     * A null mode still writes "driving" into mode, but mDriveMode stays null. driveMode() then
     * returns null while the request field says driving.
     */
    public DirectionRequest setMode(DriveMode driveMode) {
        mDriveMode = driveMode;
        mode = (driveMode == null ? DriveMode.DRIVING : driveMode).value();
        return this;
    }

    public DirectionRequest setDepartureTime(long departureTime) {
        this.departure_time = departureTime;
        return this;
    }

    public DirectionRequest setArrivalTime(String arrivalTime) {
        this.arrival_time = arrivalTime;
        return this;
    }

    public DirectionRequest setAvoid(String avoid) {
        this.avoid = avoid;
        return this;
    }

    /**
     * Returns 0 when avoid is null or empty. Otherwise avoid must be a decimal integer, so "2"
     * gives 2, while text such as "tolls" throws NumberFormatException.
     */
    public int drivingRestriction() {
        return TextUtils.isEmpty(avoid) ? 0 : Integer.parseInt(avoid);
    }

    public DirectionRequest setTransitMode(String transitMode) {
        transit_mode = transitMode;
        return this;
    }

    public String transitMode() {
        return transit_mode;
    }

    public DirectionRequest setTransitRoutingPreference(String transitRoutingPreference) {
        transit_routing_preference = transitRoutingPreference;
        return this;
    }

    @Deprecated
    public String transitRoutingPreference() {
        return transit_routing_preference;
    }

    public DriveMode driveMode() {
        return mDriveMode;
    }

    public DirectionRequest setDataSourceStart(String dataSourceStart) {
        this.dataSourceStart = dataSourceStart;
        return this;
    }

    public DirectionRequest setDataSourceEnd(String dataSourceEnd) {
        this.dataSourceEnd = dataSourceEnd;
        return this;
    }

    public DirectionRequest setAddressStart(String addressStart) {
        this.addressStart = addressStart;
        return this;
    }

    public DirectionRequest setAddressEnd(String addressEnd) {
        this.addressEnd = addressEnd;
        return this;
    }

    public String dataSourceStart() {
        return dataSourceStart;
    }

    public String dataSourceEnd() {
        return dataSourceEnd;
    }

    public String addressStart() {
        return addressStart;
    }

    public String addressEnd() {
        return addressEnd;
    }

    public DirectionRequest setNameOriginStart(String nameOriginStart) {
        this.name_origin_start = nameOriginStart;
        return this;
    }

    public DirectionRequest setNameOriginEnd(String nameOriginEnd) {
        this.name_origin_end = nameOriginEnd;
        return this;
    }

    public DirectionRequest setNameStart(String nameStart) {
        this.name_start = nameStart;
        return this;
    }

    public DirectionRequest setNameEnd(String nameEnd) {
        this.name_end = nameEnd;
        return this;
    }

    public String nameOriginStart() {
        return name_origin_start;
    }

    public String nameOriginEnd() {
        return name_origin_end;
    }

    public String nameStart() {
        return name_start;
    }

    public String nameEnd() {
        return name_end;
    }

    public DirectionRequest setDt(long dt) {
        this.dt = dt;
        return this;
    }

    public long dt() {
        return dt;
    }

    /**
     * Stores the string in the transient retry field, which retryWithParameters() returns.
     */
    public DirectionRequest setRequestByPoiName(String retryWithParameters) {
        mRetryWithParameters = retryWithParameters;
        return this;
    }

    public String retryWithParameters() {
        return mRetryWithParameters;
    }
}
