package com.talraria.core.direction.navi;

import B1.a_2;

import android.content.Context;

import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.network.DirectionService;
import com.akexorcist.googledirection.request.DirectionRequestParam;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.secret.SecretKey;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.Result;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.holder.d_2;

import z2.c_2;

/**
 * route() only records its arguments and callback, replacing earlier ones, and reports false.
 */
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

        d_2 builder = new d_2(2, false);
        DirectionRequestParam param = new DirectionRequestParam();
        param.x = "YOUR_SERVER_API_KEY";
        param.a = origin;
        param.b = destination;
        // With no waypoint list, the waypoints parameter stays null and is omitted.
        param.y = null;
        builder.b = param;
        builder.d("ferries");
        builder.d("highways");

        // Both outcomes report DIRECTION_TWO_POINTS with a null result. mCallback must therefore
        // be set before the response arrives.
        a_2 callback = new a_2()
        {
            @Override
            public void b(Direction direction)
            {
                if (direction!=null)
                {
                    direction.isOK();
                }

                RouteGManager.this.mCallback.onRequestApiResult(mContext, ReqCode.DIRECTION_TWO_POINTS, null);
            }

            @Override
            public void a()
            {
                RouteGManager.this.mCallback.onRequestApiResult(mContext, ReqCode.DIRECTION_TWO_POINTS, null);
            }
        };

        // Each point is formatted as "lat,lng", for example "37.7681994,-122.444538". The value is
        // null when the point is missing.
        String originText = param.a != null ? param.a.latitude + "," + param.a.longitude : null;
        String destinationText = param.b != null ? param.b.latitude + "," + param.b.longitude : null;

        // Lazily create the shared direction service
        if (D1.a_2.b == null)
        {
            D1.a_2.b = new D1.a_2();
        }
        D1.a_2 connection = D1.a_2.b;
        // The Retrofit service is built once and reused by later calls. Retrofit requires the base
        // URL to end in "/", so relative paths resolve under maps/api/.
        if (connection.a == null)
        {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            if (c_2.c == null)
            {
                c_2.c = new c_2(1);
            }
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(com.talraria.core.Queue.STAND_IN);
            if (c_2.c == null)
            {
                c_2.c = new c_2(1);
            }
            connection.a = retrofitBuilder.client(new OkHttpClient(clientBuilder)).baseUrl("https://maps.googleapis.com/maps/api/")
                    .addConverterFactory(GsonConverterFactory.create()).build().create(DirectionService.class);
        }
        DirectionService service = connection.a;

        // Waypoints are joined as "lat,lng|lat,lng", optionally prefixed to request optimization
        String waypoints = null;
        List<LatLng> waypointList = param.y;
        if (waypointList != null && !waypointList.isEmpty())
        {
            // For example, two waypoints with B set give "optimize:true|1.0,2.0|3.0,4.0"; without
            // B the prefix is empty.
            StringBuilder waypointsBuilder = new StringBuilder(param.B ? "optimize:true|" : "");
            waypointsBuilder.append(waypointList.get(0).latitude);
            waypointsBuilder.append(",");
            waypointsBuilder.append(waypointList.get(0).longitude);
            for (int i = 1; i < waypointList.size(); i++)
            {
                waypointsBuilder.append("|");
                waypointsBuilder.append(waypointList.get(i).latitude);
                waypointsBuilder.append(",");
                waypointsBuilder.append(waypointList.get(i).longitude);
            }
            waypoints = waypointsBuilder.toString();
        }

        // The call is asynchronous. True means the request was enqueued, not that a route arrived.
        service.getDirection(originText, destinationText, waypoints, param.c, param.d, param.e, param.f, param.g, param.m,
                param.q, param.r, param.s, param.x).enqueue(new w1.c_2(callback, 2));
        return true;
    }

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
