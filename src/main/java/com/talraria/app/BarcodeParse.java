package com.talraria.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Starts the QR code reader for an activity. The reader's result comes back to the activity's
 * onActivityResult with request code 145; a missing camera permission is asked for with the same
 * request code, and the activity starts the reader once it is granted. The listeners are kept here
 * for the activity, which parses the scanned code and reports success or failure through them.
 */
public class BarcodeParse {

    public static final int REQUEST_CODE = 145;

    public interface BarcodeParseSuccessListener {
        void onSuccess();
    }

    public interface BarcodeParseFailListener {
        void onFail();
    }

    public Activity mActivity;
    public BarcodeParseSuccessListener mSuccessListener;
    public BarcodeParseFailListener mFailListener;

    public BarcodeParse(Activity activity) {
        mActivity = activity;
    }

    /**
     * With the camera permission granted, the listener is told of the start and the reader is
     * opened; otherwise the permission is requested. A listener that is also a fail listener is
     * kept as both.
     */
    public final void scanBarcode(BarcodeParseSuccessListener listener) {
        mSuccessListener = listener;
        if (listener instanceof BarcodeParseFailListener) {
            mFailListener = (BarcodeParseFailListener) listener;
        }

        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.onSuccess();
            }
            mActivity.startActivityForResult(new Intent(mActivity, BarcodeReaderActivity.class), REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        }
    }
}
