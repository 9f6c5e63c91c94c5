/*
 * Handles geofence broadcasts by reading an error code and a transition type from the intent
 * extras and, when there are triggering geofences or an error, wrapping them in a GeofenceEvent.
 * An error ends handling at once. A dwell transition with a non-null context starts a GET request
 * for ReqCode.CHECK_POI through RequestApi. Enter and exit transitions, and broadcasts with
 * neither geofences nor an error, end without a request.
 */
package com.talraria.app.feature.receivers;

import geofence.GeofenceEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.CheckPoiRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.Geofence;

import java.util.List;

public class GeofenceBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        GeofenceEvent event = null;

        if(intent != null)
        {
            // -1 means the extra is absent, and later checks treat -1 as "no error".
            int errorCode = intent.getIntExtra("gms_error_code", -1);
            int transitionEvent = intent.getIntExtra("com.google.android.location.intent.extra.transition", -1);
            switch(transitionEvent)
            {
                case Geofence.GEOFENCE_TRANSITION_ENTER:
                case Geofence.GEOFENCE_TRANSITION_EXIT:
                case Geofence.GEOFENCE_TRANSITION_DWELL:
                    break;
                default:

                    // Any unrecognised or missing transition becomes -1, so the dwell check below
                    // fails for it.
                    transitionEvent = -1;
                    break;
            }

            // Get the geofences that were triggered. A single event can trigger
            // multiple geofences; GeofencingEvent reads them from the intent extras.
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            List<Geofence> geofences = geofencingEvent == null ? null : geofencingEvent.getTriggeringGeofences();
            Location location = (Location) intent.getParcelableExtra("com.google.android.location.intent.extra.triggering_location");

            // With no triggering geofences and no error, event stays null and neither branch below
            // runs.
            if(geofences != null || errorCode != -1)
            {
                event = new GeofenceEvent();
                event.errorCode = errorCode;
                event.transitionType = transitionEvent;
            }
        }

        // Whatever the error code is, this branch returns, so an errored broadcast never sends the
        // CHECK_POI request.
        if(event != null && event.errorCode != -1)
        {
            switch(event.errorCode)
            {
                // Geofence status codes
                case 1000:
                case 1001:
                case 1002:
                case 1004:
                    break;
                default:
                    CommonStatusCodes.getStatusCodeString(event.errorCode);
                    break;
            }
            return;
        }

        // Only dwelling inside a geofence sends a request.
        if(event != null && event.transitionType == Geofence.GEOFENCE_TRANSITION_DWELL && context != null)
        {
            RequestApi requestApi = new RequestApi<>(
                    context,
                    CheckPoiRequest.API,
                    new CheckPoiRequest(),
                    Result.class);

            requestApi.setMethod(HttpRequest.Method.GET);
            requestApi.loadForReqCode(ReqCode.CHECK_POI);
        }
    }
}
