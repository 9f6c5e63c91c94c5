// Stand-in for com.akexorcist:google-direction-library (network.DirectionConnection), which no
// registry serves here: the one shared Retrofit service of the Directions web API, built once on
// the HTTP client the caller gives (base URL https://maps.googleapis.com/maps/api/).
package com.akexorcist.googledirection.network;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DirectionConnection {
    private static DirectionConnection connection;
    private DirectionService service;

    public static DirectionConnection getInstance() {
        if (connection == null) {
            connection = new DirectionConnection();
        }
        return connection;
    }

    public DirectionService createService(OkHttpClient client) {
        if (service == null) {
            service = new Retrofit.Builder().client(client).baseUrl("https://maps.googleapis.com/maps/api/")
                    .addConverterFactory(GsonConverterFactory.create()).build().create(DirectionService.class);
        }
        return service;
    }
}
