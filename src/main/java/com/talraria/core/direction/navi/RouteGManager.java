/*
 * Singleton that records a route request, made of a context, start and end points and a result
 * callback, and holds a private routine that queries a directions service through the
 * googledirection library's Retrofit service. route() stores its arguments and returns false
 * without sending anything. request() builds parameters for two fixed coordinates and wraps both
 * outcomes so that each reports a null result under DIRECTION_TWO_POINTS to the stored callback.
 * It then turns origin, destination and waypoints into the text forms the service takes and queues
 * the call asynchronously.
 */
package com.talraria.core.direction.navi;

import android.content.Context;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.network.DirectionConnection;
import com.akexorcist.googledirection.network.DirectionService;
import com.akexorcist.googledirection.request.DirectionRequest;
import com.akexorcist.googledirection.request.DirectionRequestParam;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.secret.SecretKey;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.Result;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RouteGManager
{
    private RequestApi.Callback<Result> mCallback;
    private Context mContext;
    private POIInTripRequest mStart, mEnd;
    static RouteGManager sSelf;
    private int mRetry;
    private static long DELAY_TIME = 3000L;
    private static int RETRY_TIME = 20;

    public static RouteGManager instance()
    {
        return sSelf == null ?
            sSelf = new RouteGManager() : sSelf;
    }

    private boolean request()
    {
        LatLng origin = new LatLng(37.7681994, -122.444538);
        LatLng destination = new LatLng(37.7749003, -122.4034934);

        DirectionRequestParam param = new DirectionRequestParam();
        param.setApiKey("YOUR_SERVER_API_KEY");
        param.setOrigin(origin);
        param.setDestination(destination);
        param.setWaypoints(null);
        DirectionRequest builder = new DirectionRequest(param);
        // DirectionRequest writes into the same param object, so these avoid values reach
        // param.getAvoid() in the service call below.
        builder.avoid("ferries");
        builder.avoid("highways");

        // Success and failure both hand mCallback a null result, so a caller learns only that the
        // request ended, not which route came back.
        DirectionCallback callback = new DirectionCallback()
        {
            @Override
            public void onDirectionSuccess(Direction direction)
            {
                if (direction!=null)
                {
                    direction.isOK();
                }

                RouteGManager.this.mCallback.onRequestApiResult(mContext, ReqCode.DIRECTION_TWO_POINTS, null);
            }

            @Override
            public void onDirectionFailure(Throwable t)
            {
                RouteGManager.this.mCallback.onRequestApiResult(mContext, ReqCode.DIRECTION_TWO_POINTS, null);
            }
        };

        // Points go to the service as "lat,lng" text, so the origin above becomes
        // "37.7681994,-122.444538"; a null point is passed on as null.
        String originText = param.getOrigin() != null ? param.getOrigin().latitude + "," + param.getOrigin().longitude : null;
        String destinationText = param.getDestination() != null ? param.getDestination().latitude + "," + param.getDestination().longitude : null;

        // Lazily create the shared direction service
        DirectionConnection connection = DirectionConnection.getInstance();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Every request made by the client built here passes through this interceptor.
        clientBuilder.addInterceptor(com.talraria.core.Queue.STAND_IN);
        DirectionService service = connection.createService(clientBuilder.build());

        // Waypoints are joined as "lat,lng|lat,lng", optionally prefixed to request optimization
        String waypoints = null;
        List<LatLng> waypointList = param.getWaypoints();
        // Because setWaypoints(null) was called above, this branch is skipped and waypoints stays
        // null.
        if (waypointList != null && !waypointList.isEmpty())
        {
            // For example, two waypoints with optimizeWaypoints set give "optimize:true|1.0,2.0|3.0,4.0"; without
            // it the prefix is empty.
            StringBuilder waypointsBuilder = new StringBuilder(param.isOptimizeWaypoints() ? "optimize:true|" : "");
            waypointsBuilder.append(waypointList.get(0).latitude);
            waypointsBuilder.append(",");
            waypointsBuilder.append(waypointList.get(0).longitude);
            // Starts at 1 because the first waypoint was written without a leading "|" separator.
            for (int i = 1; i < waypointList.size(); i++)
            {
                waypointsBuilder.append("|");
                waypointsBuilder.append(waypointList.get(i).latitude);
                waypointsBuilder.append(",");
                waypointsBuilder.append(waypointList.get(i).longitude);
            }
            waypoints = waypointsBuilder.toString();
        }

        // Arguments must follow the order of the DirectionService method; enqueue returns at once,
        // so request() reports true before any response arrives.
        service.getDirection(originText, destinationText, waypoints, param.getTransportMode(), param.getDepartureTime(), param.getLanguage(), param.getUnit(), param.getAvoid(), param.getTransitMode(),
                param.getTrafficModel(), param.getTransitRoutingPreference(), param.isAlternatives(), param.getApiKey()).enqueue(new Callback<Direction>()
        {
            @Override
            public void onResponse(Call<Direction> call, Response<Direction> response)
            {
                // Retrofit also delivers non-2xx HTTP responses here rather than to onFailure, and
                // their body() is null.
                callback.onDirectionSuccess(response.body());
            }

            @Override
            public void onFailure(Call<Direction> call, Throwable t)
            {
                callback.onDirectionFailure(t);
            }
        });
        return true;
    }

    /**
     * Stores the points and callback in shared fields that request() reads; each call replaces the
     * values from the previous one.
     */
    public boolean route(Context context, POIInTripRequest start, POIInTripRequest end, RequestApi.Callback<Result> callback)
    {
        mContext = context;
        mStart = start;
        mEnd = end;
        mCallback = callback;

        SecretKey.getInstance();

        // Routing through this manager is not performed
        return false;
    }
}
