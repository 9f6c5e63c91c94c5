/*
 * Models one route leg between trip points, serving both as a query to the Route endpoints and as
 * a row of the local Route table. Constructors either fill the where/limit/skip/count parameters
 * or build a route payload from a POI wrapper plus direction steps or flight parts. Server JSON
 * goes through GSON, whose registered deserializer strips the raw steps array. Before saving,
 * lazy() turns the step lists into JSON string columns, and deserialize(Map) rebuilds an object
 * from a stored row. insertIntoDB and query choose their work from the ReqCode, and query needs
 * the POI request kept by one constructor.
 */
package com.talraria.app.request;

import database.Column;
import database.Ignore;
import database.PrimaryKey;
import database.Table;

import com.google.gson.annotations.SerializedName;

import logging.AppLogger;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.result.delegate.OnInsertIntoDBListener;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.direction.DirectResult;
import com.talraria.core.direction.navi.result.JapanSteps;
import com.talraria.core.direction.navi.result.StepsForWeb;
import com.talraria.core.poi.GeoPoint;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Table(name = "Route")
public class RouteRequest extends Result
        implements Const, OnInsertIntoDBListener, OnQueryDBListener<RouteRequest>, Result.GsonDeserializeCallback<RouteRequest>
{
    public static final String PATH = "/1/classes/Route";
    /**
     * Built once in the static block with RouteRequestDeserializer registered, so every parse of a
     * RouteRequest through it passes that deserializer.
     */
    public static final Gson GSON;

    /**
     * All endpoint URLs are filled in the static block by joining RequestApi.DOMAIN with a path
     * name.
     */
    public static final String API_GET;
    public static final String API;
    public static final String API_GET_VISION;
    public static final String API_GET_HAWK_EYE;
    public static final String API_POST;
    public static final String API_POST_POLYLINE;

    /**
     * Transient, so Gson skips them; only the two wrapper constructors set them.
     */
    @Ignore transient GeoPoint startLocationGeoPoint;
    @Ignore transient GeoPoint endLocationGeoPoint;
    /**
     * Kept only by the POIInTripRequest constructor and read by query(); null on every other
     * instance.
     */
    @Ignore private transient POIInTripRequest mPoiInTripRequest;
    /**
     * Filled by query(), or from a results key in parsed JSON; insertIntoDB saves these rows.
     */
    @Ignore private List<RouteRequest> results;

    /**
     * Server object id; delete() and query() match rows on its objectId column, and
     * CREATE_ROUTE_DATA copies it onto the sent request.
     */
    @PrimaryKey @Column(name = "objectId", notNull = true, unique = true)
    private String _id;

    @Column(name = "distance")
    private String distance;

    @Column(name = "distanceString")
    private String distanceString;

    @Column(name = "duration")
    private String duration;

    @Column(name = "startAddress")
    private String startAddress;

    @Column(name = "endAddress")
    private String endAddress;

    @Ignore
    List<Float> startLocation;

    /**
     * The four coordinate strings are transient, so JSON carries coordinates only in the
     * startLocation and endLocation lists; these strings are set only by deserialize(Map).
     */
    @Column(name = "startLocationLatitude")
    private transient String startLocationLatitude;

    @Column(name = "startLocationLongitude")
    private transient String startLocationLongitude;

    @Ignore
    List<Float> endLocation;

    @Column(name = "endLocationLatitude")
    private transient String endLocationLatitude;

    @Column(name = "endLocationLongitude")
    private transient String endLocationLongitude;

    /**
     * Query parameters, null unless a query constructor sets them; where holds URL-encoded JSON
     * and the others hold digit strings.
     */
    @Ignore
    String where;

    @Ignore
    String order;

    @Ignore
    String limit;

    @Ignore
    String skip;

    @Ignore
    String count;

    /**
     * Reads either key from JSON and writes it back as stepsForWeb; lazy() stores it as text in
     * the stepsForJapan column.
     */
    @SerializedName(value = "stepsForWeb", alternate = {"stepsForJapan"}) @Ignore
    private List<JapanSteps> stepsForWeb;

    /**
     * The route's encoded overview polyline; not stored in this table (the POI row holds it).
     */
    @SerializedName(value = "overviewPolyline", alternate = {"polyline"}) @Ignore
    private String overviewPolyline;

    @Column(name = "stepsForJapan")
    private String stepsForWebString;

    @Ignore
    private List<DirectResult.Steps> steps;

    /**
     * JSON text of steps, produced by lazy() and parsed back by deserialize(Map).
     */
    @Column(name = "steps")
    private String stepsString;

    /**
     * Flight parts from the flight constructor; it is not transient, so Gson includes it.
     */
    @Ignore
    List<FalconRequest.FalconPart> flights;


    /**
     * Divided by 128 to give the page size: 128000 / 128 = 1000 rows per page request.
     */
    private static final int LIMIT_DATA = 128 * 1000;

    static
    {
        // GSON_BUILDER comes from Result; the adapter must be registered before create() because a
        // built Gson cannot take new adapters.
        GsonBuilder builder = GSON_BUILDER();
        builder.registerTypeAdapter(RouteRequest.class, new RouteRequestDeserializer());
        GSON = builder.create();

        API = RequestApi.DOMAIN + PATH;
        API_POST = new StringBuilder().append(RequestApi.DOMAIN).append(Path.POST_ROUTE.NAME).toString();
        API_POST_POLYLINE = new StringBuilder().append(RequestApi.DOMAIN).append(Path.POST_POLYLINE.NAME).toString();

        API_GET = new StringBuilder().append(RequestApi.DOMAIN).append(Path.GET_ROUTE.NAME).toString();
        API_GET_HAWK_EYE = new StringBuilder().append(RequestApi.DOMAIN).append(Path.GET_HAWKEYE.NAME).toString();
        API_GET_VISION = new StringBuilder().append(RequestApi.DOMAIN).append(Path.GET_VISION.NAME).toString();
    }

    public RouteRequest()
    {

    }

    /**
     * Filters by the member's objectId, URL-encoded for use in the query string.
     */
    public RouteRequest(Member member)
    {
        where = Uri.encode(new JsonBuilder().put("parseMemberObjectId", member.getObjectId()).build());
    }

    public RouteRequest(boolean counting, String memberId, int limitCount)
    {
        where = new JsonBuilder().put("parseMemberObjectId", memberId).build();
        where = Uri.encode(where);

        // Counting mode sets limit 0 and count 1, so no rows are asked for; count() later parses
        // the count field once a reply fills it.
        if (counting)
        {
            limit = String.valueOf(0);
            count = String.valueOf(1);
        }
        else
        {
            // limitCount is used as the row offset, so limitCount 2000 gives skip 2000 and limit
            // 1000, which is the next page.
            skip = String.valueOf(limitCount);
            limit = Uri.encode(String.valueOf(LIMIT_DATA / 128));
        }
    }

    public RouteRequest(POIInTripRequest request)
    {
        // Kept for query(), which reads the route id from it again.
        mPoiInTripRequest = request;

        where = new JsonBuilder().put("objectId", request.getParseRouteObjectId()).build();
        where = Uri.encode(where);

        limit = Uri.encode(String.valueOf(1));
    }

    public RouteRequest(PoiInTripWrapper wrapper, StepsForWeb stepsForWeb)
    {
        // With no following content, the target is an empty POIInTripRequest, so the end
        // coordinates and address come from that blank object.
        PoiInTripWrapper nextContent = wrapper.findNextContent();

        POIInTripRequest fromWrapper = wrapper.getPoiInTripRequest();
        // The leg runs from the last POI of this content to the first POI of the next one.
        final POIInTripRequest source = fromWrapper.productLastPoi();
        final POIInTripRequest target = nextContent == null ? new POIInTripRequest() : nextContent.getPoiInTripRequest().productFirstPoi();

        final GeoPoint startLocation = source.location();
        final GeoPoint endLocation = target.location();

        float startLocationLatitude = startLocation.getLat();
        float startLocationLongitude = startLocation.getLng();

        float endLocationLatitude = endLocation.getLat();
        float endLocationLongitude = endLocation.getLng();

        // A null stepsForWeb nulls all three values below, which makes isEmpty true.
        boolean shouldBeEmpty = stepsForWeb == null;

        final String distance = shouldBeEmpty ? null : stepsForWeb.distance();
        final String distanceString = shouldBeEmpty ? null : stepsForWeb.distanceString();
        final String durationTimeString = shouldBeEmpty ? null : stepsForWeb.getDurationTimeString();

        boolean isEmpty = TextUtils.isEmpty(distanceString) && TextUtils.isEmpty(durationTimeString);

        // When both distanceString and duration are empty, the addresses, steps and coordinate
        // lists stay null; only the GeoPoints below are set.
        if(!isEmpty)
        {
            setStartAddress(source.getAddress())
                    .setEndAddress(target.getAddress())
                    .setDistanceString(distanceString)
                    .setDistance(distance)
                    .setDuration(durationTimeString)
                    .setStepsForJapan(shouldBeEmpty ? null : stepsForWeb.getSteps());

            this.startLocation = new ArrayList<>();
            this.startLocation.add(startLocationLatitude);
            this.startLocation.add(startLocationLongitude);

            this.endLocation = new ArrayList<>();
            this.endLocation.add(endLocationLatitude);
            this.endLocation.add(endLocationLongitude);
        }

        // Set in every case, so both GeoPoint accessors return non-null after this constructor,
        // even for an empty leg.
        this.startLocationGeoPoint = new GeoPoint(startLocationLatitude, startLocationLongitude);
        this.endLocationGeoPoint = new GeoPoint(endLocationLatitude, endLocationLongitude);
    }

    public RouteRequest(PoiInTripWrapper wrapper, List<FalconRequest.FalconPart> falconParts)
    {
        PoiInTripWrapper nextContent = wrapper.findNextContent();

        // Unlike the steps constructor, this one uses the wrapper's own POI and the next content's
        // POI directly, not their last and first POIs.
        final POIInTripRequest source = wrapper.getPoiInTripRequest();
        final POIInTripRequest target = nextContent == null ? new POIInTripRequest() : nextContent.getPoiInTripRequest();

        final GeoPoint startLocation = source.location();
        final GeoPoint endLocation = target.location();

        float startLocationLatitude = startLocation.getLat();
        float startLocationLongitude = startLocation.getLng();

        float endLocationLatitude = endLocation.getLat();
        float endLocationLongitude = endLocation.getLng();

        // The end address comes from getNextWrapper(), while the end coordinates come from
        // findNextContent(); a duration of "" makes duration() return 0.
        setStartAddress(source.getAddress())
                .setEndAddress(wrapper.getNextWrapper().getPoiInTripRequest().getAddress())
                .setDuration("")
                .setFlights(falconParts);

        this.startLocation = new ArrayList<>();
        this.startLocation.add(startLocationLatitude);
        this.startLocation.add(startLocationLongitude);

        this.endLocation = new ArrayList<>();
        this.endLocation.add(endLocationLatitude);
        this.endLocation.add(endLocationLongitude);

        this.startLocationGeoPoint = new GeoPoint(startLocationLatitude, startLocationLongitude);
        this.endLocationGeoPoint = new GeoPoint(endLocationLatitude, endLocationLongitude);
    }

    public int count()
    {
        try
        {
            // A null count also throws NumberFormatException, so a reply without a count gives -1.
            return Integer.parseInt(count);
        }
        catch (NumberFormatException e)
        {
            String message = e.getMessage();
            if (message != null) AppLogger.getInstance().log(message);
        }
        return -1;
    }

    @Override
    public void delete()
    {
        delete(condition("objectId"), _id);
    }

    public long duration()
    {
        // Fractions are dropped, so "125.7" gives 125; text that is not a number throws
        // NumberFormatException, which is not caught here.
        if (TextUtils.isEmpty(getDuration())) return 0;
        return (long) Double.parseDouble(duration);
    }

    public List<Float> endLocation()
    {
        return endLocation;
    }

    public GeoPoint endLocationGeoPoint()
    {
        return endLocationGeoPoint;
    }


    public List<FalconRequest.FalconPart> flights()
    {
        // Stores Tag.list's result back into flights before returning it, so later reads see the
        // same list.
        return flights = Tag.list(flights);
    }

    public float getDistance()
    {
        // Null or empty gives 0; any other text must parse as a float, or this throws.
        return TextUtils.isEmpty(distance) ? 0.0f : Float.parseFloat(distance);
    }

    public String getDistanceString()
    {
        return distanceString;
    }

    public String getDuration()
    {
        return duration;
    }

    public String getEndAddress()
    {
        return endAddress;
    }

    public String overviewPolyline()
    {
        return overviewPolyline;
    }

    public String getObjectId()
    {
        return _id;
    }

    public List<RouteRequest> getResults()
    {
        return results;
    }

    public String getStartAddress()
    {
        return startAddress;
    }

    @Override
    public <T> void insertIntoDB(Context context, HttpRequest.Method method, T t, ReqCode reqCode)
    {
        // Built once for all cases, but only GET_ROUTE_DATA and SYNC_POI_ROUTE use it.
        List<RouteRequest> list = Tag.list(getResults());

        switch (reqCode)
        {
            case UPDATE_ROUTE_AND_POI_DATA:
            {
                // Saves this object as it is, without lazy(), so the step columns keep whatever
                // they already hold.
                save();
            }
            break;

            case GET_ROUTE_DATA:
            {
                if (!list.isEmpty())
                {
                    // Each row needs lazy() first so its step lists reach the string columns
                    // before the batch save.
                    for (RouteRequest request : list)
                    {
                        request.lazy();
                    }

                    save(list);
                }
            }
            break;

            case CREATE_ROUTE_DATA:
            {
                if (t instanceof RouteRequest)
                {
                    RouteRequest request = (RouteRequest) t;
                    // Here this object is the server reply and t is the request that was sent; the
                    // reply's objectId is copied onto the request, which is then saved with its
                    // step columns filled. A reply without an id saves nothing.
                    if (!TextUtils.isEmpty(_id))
                    {
                        request.setObjectId(_id).lazy().save();
                    }
                }
            }
            break;

            case SYNC_POI_ROUTE:
            {
                // Saved without lazy(), unlike GET_ROUTE_DATA, so the step columns are not
                // refreshed from the lists.
                if (!Tag.list(list).isEmpty())
                {
                    save(list);
                }
            }
            break;
        }
    }

    public List<JapanSteps> japanSteps()
    {
        return stepsForWeb;
    }

    // Serialises the step lists into their string columns before saving.
    public RouteRequest lazy()
    {
        // Null lists give null columns rather than the text "null" that toJson would produce.
        stepsForWebString = stepsForWeb == null ? null : GSON.toJson(stepsForWeb);
        stepsString = steps == null ? null : GSON.toJson(steps);
        return this;
    }

    public RouteRequest setDistance(String v)
    {
        distance = v;
        return this;
    }

    public RouteRequest setDistanceString(String v)
    {
        distanceString = v;
        return this;
    }

    public RouteRequest setDuration(String v)
    {
        duration = v;
        return this;
    }

    public RouteRequest setEndAddress(String v)
    {
        endAddress = v;
        return this;
    }

    public RouteRequest setFlights(List<FalconRequest.FalconPart> v)
    {
        flights = v;
        return this;
    }

    public RouteRequest setObjectId(String v)
    {
        this._id = v;
        return this;
    }

    public RouteRequest setStartAddress(String v)
    {
        startAddress = v;
        return this;
    }

    public RouteRequest setSteps(List<DirectResult.Steps> steps)
    {
        this.steps = steps;
        return this;
    }

    public RouteRequest setStepsForJapan(List<JapanSteps> stepsForWeb)
    {
        this.stepsForWeb = stepsForWeb;
        return this;
    }

    public List<Float> startLocation()
    {
        return startLocation;
    }

    public GeoPoint startLocationGeoPoint()
    {
        return startLocationGeoPoint;
    }

    public List<DirectResult.Steps> steps()
    {
        return steps;
    }

    @Override
    public RouteRequest deserialize(Map<String, String> map)
    {
        // Empty or missing step columns give null lists; otherwise the JSON text is parsed with a
        // type token so the list elements get their declared types.
        List<DirectResult.Steps> steps = TextUtils.isEmpty(map.get("steps")) ? null
                : (List<DirectResult.Steps>) GSON.fromJson(map.get("steps")
                , new TypeToken<List<DirectResult.Steps>>(){}.getType());

        List<JapanSteps> stepsForJapan = TextUtils.isEmpty(map.get("stepsForJapan")) ? null
                : (List<JapanSteps>) GSON.fromJson(map.get("stepsForJapan")
                , new TypeToken<List<JapanSteps>>(){}.getType());

        // Coordinates go only into the string fields, so startLocation(), endLocation() and both
        // GeoPoint accessors return null for rows read this way; flights and overviewPolyline are
        // not restored either.
        return new RouteRequest()
                .setObjectId(map.get("objectId"))
                .setDistance(map.get("distance"))
                .setDuration(map.get("duration"))
                .setStartAddress(map.get("startAddress"))
                .setEndAddress(map.get("endAddress"))
                .setStartLocationLatitude(map.get("startLocationLatitude"))
                .setStartLocationLongitude(map.get("startLocationLongitude"))
                .setEndLocationLatitude(map.get("endLocationLatitude"))
                .setEndLocationLongitude(map.get("endLocationLongitude"))
                .setSteps(steps)
                .setStepsForJapan(stepsForJapan)
                .setDistanceString(map.get("distanceString"))
                ;
    }

    @Override
    public RouteRequest query(Context context, ReqCode reqCode)
    {
        RouteRequest result = new RouteRequest();

        switch (reqCode)
        {
            case GET_ROUTE_DATA:
            {
                // mPoiInTripRequest must be set, which only the POIInTripRequest constructor does;
                // otherwise this throws NullPointerException.
                String routeObjectId = mPoiInTripRequest.getParseRouteObjectId();

                if (!TextUtils.isEmpty(routeObjectId))
                {
                    // Results land on a new object, not on this one; an empty route id leaves them
                    // null, and any other ReqCode returns that empty object.
                    result.results = query(this, condition("objectId"), routeObjectId);
                }
            }
            break;
        }

        return result;
    }

    private RouteRequest setEndLocationLatitude(String endLocationLatitude)
    {
        this.endLocationLatitude = endLocationLatitude;
        return this;
    }

    private RouteRequest setEndLocationLongitude(String endLocationLongitude)
    {
        this.endLocationLongitude = endLocationLongitude;
        return this;
    }

    private RouteRequest setStartLocationLatitude(String startLocationLatitude)
    {
        this.startLocationLatitude = startLocationLatitude;
        return this;
    }

    private RouteRequest setStartLocationLongitude(String startLocationLongitude)
    {
        this.startLocationLongitude = startLocationLongitude;
        return this;
    }

    public static class RouteRequestDeserializer implements JsonDeserializer
    {
        /**
         * A plain Gson without the registered adapter, so the nested parse does not call back into
         * this deserializer; it also lacks whatever GSON_BUILDER configures.
         */
        static final Gson gson = new Gson();

        // Drops a non-null raw step array before the default parsing; "stepsForJapan" takes precedence.
        @Override
        public RouteRequest deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException
        {
            final JsonObject jsonObject = json.getAsJsonObject();
            // asMap() is used only for key checks; the removals below change the incoming JSON
            // tree itself.
            final Map<String, JsonElement> members = jsonObject.asMap();

            // When stepsForJapan is non-null, steps is dropped and stepsForJapan is parsed.
            if (members.containsKey("stepsForJapan") && !(jsonObject.get("stepsForJapan") instanceof JsonNull))
            {
                jsonObject.remove("steps");
                return gson.fromJson(jsonObject, typeOfT);
            }

            // A JSON null steps is left in place, and Gson reads it as null anyway, so on both
            // paths steps is never filled from server JSON.
            if (members.containsKey("steps") && !(jsonObject.get("steps") instanceof JsonNull))
            {
                jsonObject.remove("steps");
            }

            return gson.fromJson(jsonObject, typeOfT);
        }
    }
}
