/*
 * Holds network-related constants and static holders for a ConnectivityManager, a NetworkInfo and
 * an HttpURLConnection, with no methods of its own.
 */
package com.talraria.app.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    public static final String MOBILE_CELL_DEFAULT_ID = "-1";
    private static final String NETWORK_TYPE_WIFI = "WIFI";
    private static final String NETWORK_TYPE_UNKNOWN = "UNKNOWN";
    public static ConnectivityManager sConnectivityManager;
    public static NetworkInfo sNetworkInfo;
    static HttpURLConnection urlConnection;

}
