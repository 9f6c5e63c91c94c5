/*
 * Turns the phone's rotation-vector sensor into a map bearing. Each camera change records the
 * camera position and the magnetic declination at its target. Each rotation reading then turns
 * that last position to the device heading, corrected to true north, and moves the camera there.
 */
package com.talraria.app.util;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMapCompass implements SensorEventListener, GoogleMap.OnCameraChangeListener {
  Context mContext;
  private SensorManager mSensorManager;
  private Sensor mSensor;
  private float[] mRotationMatrix = new float[16];
  private float mDeclination;
  private GoogleMap mGoogleMap;
  private CameraPosition mLastCameraPosition;
  private boolean mIsRegister;

  @Override
  public void onCameraChange(CameraPosition cameraPosition) {
    mLastCameraPosition = cameraPosition;
    // Declination at the camera target, 100 metres up, at the current time; it is recomputed on
    // every camera change.
    GeomagneticField field = new GeomagneticField(
        (float) cameraPosition.target.latitude,
        (float) cameraPosition.target.longitude,
        100,
        System.currentTimeMillis()
    );
    mDeclination = field.getDeclination();
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
      SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);

      float[] orientation = new float[3];
      SensorManager.getOrientation(mRotationMatrix, orientation);
      // The azimuth in radians is converted to degrees and the declination is added: an azimuth of
      // 0.5 rad (about 28.6°) with a declination of −4° gives a bearing of about 24.6°.
      float bearing = (float) (Math.toDegrees(orientation[0]) + mDeclination); // orientation

      // The instanceof tests also reject null, so nothing moves until a map is set and at least
      // one camera change has arrived.
      if(mGoogleMap instanceof GoogleMap && mLastCameraPosition instanceof CameraPosition){
      CameraPosition cameraPosition = CameraPosition.builder(mLastCameraPosition)
          .bearing(bearing)
          .build();
      mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int i) {

  }
}
