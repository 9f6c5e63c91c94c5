/*
 * Turns on the map's my-location layer, asking for location permission when needed, and then
 * triggers the map's own my-location button while keeping it hidden. setGoogleMap must be called
 * first, since nothing is enabled without a map.
 */
package com.talraria.app.feature.trip.edit;

import android.view.View;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.util.GpsSettingsUtil;
import com.talraria.app.util.Util;
import com.google.android.gms.maps.GoogleMap;

public class MyLocationUtils implements androidx.activity.result.ActivityResultCallback {

    private CommonActivity mContext;
    private GoogleMap mGoogleMap;
    private final androidx.activity.result.ActivityResultLauncher mPermissionRequestLauncher;

    public MyLocationUtils(OffLineActivity context) {
        mContext = context;
        // Registering in the constructor means the object must be created before the activity
        // reaches the started state, as the activity result API requires.
        mPermissionRequestLauncher = context.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(), this);
    }

    public void askLocationPermission() {
        // The permission request is made only when enabling fails, for example because permission
        // is missing.
        if (!updateMyLocationButton(true)) {
            mPermissionRequestLauncher.launch(GpsSettingsUtil.PERMISSION);
        }
    }

    @Override
    public void onActivityResult(Object ar) {
        // The result is not inspected; retrying the enable covers both grant and denial, and a
        // denial leaves the button untouched.
        updateMyLocationButton(true);
    }

    public void setGoogleMap(GoogleMap googleMap) {
        mGoogleMap = googleMap;
    }

    public boolean updateMyLocationButton(boolean isClick) {
        boolean isEnabled = mGoogleMap != null && Util.enableMyLocation(mContext, mGoogleMap);

        if (isEnabled) {
            View parent = mContext.findViewById(R.id.mapPanel);
            // The map's built-in button is found by its tag inside mapPanel, hidden, and clicked
            // in code.
            final View myLocationButton = parent.findViewWithTag("GoogleMapMyLocationButton");
            myLocationButton.setVisibility(View.INVISIBLE);
            if (isClick) {
                myLocationButton.callOnClick();
            }
        }
        return isEnabled;
    }
}
