/*
 * Gets location permission and suitable device location settings, then fetches one location fix.
 * checkGpsSettings records the calling activity and request code, and then it either asks for
 * permission, shows a Play Services error dialog or checks location settings. The listener classes
 * continue that chain, and GpsLocationCallback finishes it. Every outcome reaches the caller only
 * through the GpsSettingsCallback, so setCallback has to be called before checkGpsSettings. A
 * shared-preference flag remembers an earlier denial so that later calls stop asking.
 */
package com.talraria.app.util;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class GpsSettingsUtil implements DialogInterface.OnCancelListener {

    public interface GpsSettingsCallback {
        @Retention(RetentionPolicy.SOURCE)
        @interface Type {
            String SUCCESS = "success";
            String CANCEL = "cancel";
            String NEVER_ASK_AGAIN = "neverAskAgain";
            @Deprecated
            String FAIL = "fail";
        }
        void onResult(Context context, Location location, @Type String type);
    }

    /**
     * Preference key, in a preferences file named after this class, for the flag that stops
     * permission requests.
     */
    public static final String DENY_NEVER_ASK_AGAIN = "tickNeverAskAgain";
    /**
     * Order matters: index 0 is fine location and index 1 is coarse location, and the rationale
     * check reads both.
     */
    public static String[] PERMISSION = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
    };
    private GpsSettingsCallback mCallback;
    /**
     * Set by each checkGpsSettings call and read later by the listeners, so the latest call
     * decides which activity and request code receive the outcome.
     */
    private Activity mContext;
    private int mRequestCode;

    private static class FailureListener implements OnFailureListener {

        final GpsSettingsUtil gpsUtil;

        FailureListener(GpsSettingsUtil util) {
            gpsUtil = util;
        }

        @Override
        public final void onFailure(Exception e) {
            handleResolvableException(gpsUtil, e);
        }
    }

    /**
     * Only a ResolvableApiException starts the system resolution dialog, whose outcome returns to
     * the activity's onActivityResult under mRequestCode. Any other exception, or a failure to
     * start the dialog, is reported as CANCEL.
     */
    public static void handleResolvableException(GpsSettingsUtil util, Exception e) {
        boolean cancel = true;
        try {
            ResolvableApiException resolvable = e instanceof ResolvableApiException ?
                    (ResolvableApiException) e : null;
            if (resolvable != null) {
                resolvable.startResolutionForResult(util.mContext, util.mRequestCode);
                cancel = false;
            }
        } catch (IntentSender.SendIntentException sendEx) {
            // the resolution could not be started; reported as a cancel below
        }

        if (util.mCallback != null && cancel) util.mCallback.onResult(util.mContext, null, GpsSettingsCallback.Type.CANCEL);
    }

    private static class CancelListener implements OnCanceledListener {

        final GpsSettingsUtil gpsUtil;

        private CancelListener(GpsSettingsUtil util) {
            gpsUtil = util;
        }

        @Override
        public final void onCanceled() {
            notifyCancel(gpsUtil);
        }
    }

    /**
     * Used by the task cancel path; it reports CANCEL with no location.
     */
    public static void notifyCancel(GpsSettingsUtil gpsSettingsUtil) {
        if (gpsSettingsUtil.mCallback != null)
            gpsSettingsUtil.mCallback.onResult(gpsSettingsUtil.mContext, null, GpsSettingsCallback.Type.CANCEL);
    }

    private static class LocationUpdateSuccessListener implements OnSuccessListener {

        final GpsSettingsUtil gpsUtil;
        final FusedLocationProviderClient locationClient;

        LocationUpdateSuccessListener(GpsSettingsUtil util, FusedLocationProviderClient locationClient) {
            gpsUtil = util;
            this.locationClient = locationClient;
        }

        @Override
        public final void onSuccess(Object response) {
            // A null settings response ends the chain without any callback.
            if(response==null)
            {
                return;
            }

            GpsLocationCallback locationCallback = new GpsLocationCallback(gpsUtil, locationClient);
            // The fix itself uses a default LocationRequest, not the balanced-power request that
            // passed the settings check.
            LocationRequest locationRequest = LocationRequest.create();
            // A null Looper delivers callbacks on the calling thread's looper; this code runs in a
            // Task success listener, which by default runs on the main thread.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, (Looper)null);
        }
    }

    /**
     * Returns true only when a location settings check was started. Other branches return false,
     * and the permission request is answered through the activity's onRequestPermissionsResult
     * under requestCodeWhenNeed.
     */
    public final boolean checkGpsSettings(Activity callerContext, int requestCodeWhenNeed) {

        boolean rtn = false;
        mContext = callerContext;
        mRequestCode = requestCodeWhenNeed;

        if (hasLocationPermission(mContext)) {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int isConnectClient = availability.isGooglePlayServicesAvailable(mContext, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            if (isConnectClient != ConnectionResult.SUCCESS) {
                // Passing this as the cancel listener turns a dismissed error dialog into a CANCEL
                // result through onCancel.
                Dialog errorDialog = availability.getErrorDialog(mContext, isConnectClient, mRequestCode, this);
                errorDialog.show();
            } else {

                // Balanced-power priority with a 5000 ms interval; it only describes the needs
                // checked below, and setNeedBle(true) adds BLE scanning to them.
                LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 5000L).build();
                List<LocationRequest> requestList = new ArrayList<>();
                requestList.add(request);

                OnCanceledListener cancelListener = new CancelListener(this);

                FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(mContext);

                OnSuccessListener successListener = new LocationUpdateSuccessListener(this, locationClient);
                OnFailureListener locationSettingsFailListener = new FailureListener(this);

                SettingsClient settingClient = LocationServices.getSettingsClient(mContext);
                LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requestList).setAlwaysShow(false).setNeedBle(true).build();
                Task<LocationSettingsResponse> response = settingClient.checkLocationSettings(settingsRequest);
                // Exactly one of these runs per check: cancel reports CANCEL, success starts the
                // fix, and failure may offer a resolution.
                response.addOnCanceledListener(cancelListener).addOnSuccessListener(successListener).addOnFailureListener(locationSettingsFailListener);
                rtn = true;
            }
        } else if (!mContext.getSharedPreferences(GpsSettingsUtil.class.getName(), Context.MODE_PRIVATE).getBoolean(DENY_NEVER_ASK_AGAIN, false)) {
            // A rationale is due only after an earlier denial. First call: no rationale, so the
            // request is shown and the user denies it. Second call: rationale true, so the flag is
            // set and the request is shown again. Third call: the flag is found, so
            // NEVER_ASK_AGAIN is reported instead of a request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, PERMISSION[0]) || ActivityCompat.shouldShowRequestPermissionRationale(mContext, PERMISSION[1])) {
                mContext.getSharedPreferences(GpsSettingsUtil.class.getName(), Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(DENY_NEVER_ASK_AGAIN, true)
                        .apply();
            }
            ActivityCompat.requestPermissions(mContext, PERMISSION, mRequestCode);
        } else if (mCallback != null) {
            mCallback.onResult(mContext, null, GpsSettingsCallback.Type.NEVER_ASK_AGAIN);
        }
        return rtn;
    }

    /**
     * Static accessors let GpsLocationCallback, in the same package, reach the private callback
     * and activity.
     */
    public static GpsSettingsCallback getCallback(GpsSettingsUtil util) {
        return util.mCallback;
    }

    public static Activity getContext(GpsSettingsUtil util) {
        return util.mContext;
    }

    public final void setCallback(GpsSettingsCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Runs when the Play Services error dialog is cancelled.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        if (mCallback != null) mCallback.onResult(mContext, null, GpsSettingsCallback.Type.CANCEL);
    }

    /**
     * Builds an intent for this app's details page in system settings; REORDER_TO_FRONT brings an
     * already running instance of that activity to the front instead of starting another.
     */
    public static Intent createAppSettingsIntent(Context context, String shouldHide) {
        // shouldHide becomes the URI fragment of the package URI.
        Intent appSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .setData(Uri.fromParts("package", context.getPackageName(), shouldHide));
        return appSettingsIntent;
    }

    /**
     * False only when location permission is missing and the user has ticked "never ask again",
     * so a settings check would neither prompt nor find a fix.
     */
    public static boolean shouldCheckGpsSettings(ContextWrapper contextWrapper) {
        return hasLocationPermission(contextWrapper)
                || !contextWrapper.getSharedPreferences(GpsSettingsUtil.class.getName(), Context.MODE_PRIVATE)
                        .getBoolean(DENY_NEVER_ASK_AGAIN, false);
    }

    public static boolean hasLocationPermission(ContextWrapper contextWrapper) {
        // A null wrapper counts as having no permission. Otherwise both permissions must be
        // granted, and one refusal keeps the result false through the rest of the loop.
        boolean rtn = contextWrapper != null;
        if (rtn) {
            for (int i = 0; i < PERMISSION.length; ++i) {
                rtn = rtn && androidx.core.content.ContextCompat.checkSelfPermission(contextWrapper, PERMISSION[i]) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return rtn;
    }
}
