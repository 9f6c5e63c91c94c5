/*
 * Picks the storage permissions that fit the device's Android version and checks whether any of
 * them is missing. It also turns a photo file into a smaller JPEG rotated upright according to its
 * EXIF orientation, written to a new temporary file. It also reports camera availability and shows
 * a snackbar hint whose action leads to settings.
 */
package com.talraria.app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.core.content.ContextCompat;

public class Shot {

    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Reuses the two legacy storage permissions and adds media location access.
     */
    public static final String[] PERMISSIONS_Q = {
            PERMISSIONS[0],
            PERMISSIONS[1],
            Manifest.permission.ACCESS_MEDIA_LOCATION
    };

    public static final String[] PERMISSIONS_T =  {
            Manifest.permission.ACCESS_MEDIA_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES
    };

    public static boolean hasMissingStoragePermission(Context context) {
        return hasMissingPermission(context, getStoragePermissions());
    }

    /**
     * Stops at the first permission not granted and returns true; an empty array returns false.
     */
    public static boolean hasMissingPermission(Context context, String[] permissions) {
        boolean missing = false;

        for (int i = 0; i < permissions.length; i++) {
            missing = ContextCompat.checkSelfPermission(context, permissions[i])
                    != PackageManager.PERMISSION_GRANTED;

            if (missing) break;
        }

        return missing;
    }

    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    public static File rotateAndCompress(String path) throws IOException {
        final File file = new File(path);
        Bitmap bmp;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no bitmap is returned, but options.outWidth and outHeight
        // are filled with the stored image size.
        bmp = BitmapFactory.decodeFile(path, options);
        bmp = BitmapFactory.decodeFile(file.getPath(), options);

        ExifInterface exif = new ExifInterface(path);

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        int rotationAngle = 0;

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationAngle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationAngle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationAngle = 270;
                break;
        }

        // A 90 or 270 degree rotation caps the stored width at 800 instead of 1280, so the cap
        // applies to the height once the image is upright.
        final int maxW = ((rotationAngle == 90 || rotationAngle == 270)) ? 800 : 1280;
        final int maxH = 800;

        int widthRatio = options.outWidth / maxW;
        int heightRatio = options.outHeight / maxH;
        // Example: a 4000x3000 image with no rotation gives 4000/1280 = 3 and 3000/800 = 3, so 3;
        // rotated 90 it gives 4000/800 = 5 and 3 = 5. Images under the caps give 0, which the
        // decoder treats like 1, and it rounds larger values to a power of two.
        int sampleSize = Math.max(widthRatio, heightRatio);

        // Decode the full bitmap with the computed sample size
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        bmp = BitmapFactory.decodeFile(path, options);

        Matrix matrix = null;
        // A file that cannot be decoded yields null instead of a file.
        if(bmp == null){
            return null;
        } else {
            matrix = new Matrix();
        }

        // Rotate the bitmap
        matrix.postRotate(rotationAngle, bmp.getWidth() / 2, bmp.getHeight() / 2);

        // Create the rotated bitmap
        Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);

        // The temp file takes its name from the current timestamp and goes in the default
        // temporary directory; the caller owns and must delete it.
        final File resizeImageFile = File.createTempFile(DATE_FORMAT.format(new Date()), ".jpg");
        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(resizeImageFile));

        try {
            // Write a jpg image
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            stream.flush();
        } finally {
            // The stream is closed even when compression or flushing throws; the IOException still
            // reaches the caller.
            stream.close();
        }
        // Both bitmaps are recycled only after the JPEG has been written.
        bmp.recycle();
        rotatedBitmap.recycle();

        return resizeImageFile;
    }

    public static boolean isBelowAndroidQ() { return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q; }

    /** Whether the device has any camera to take a photo with. */
    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static String[] getStoragePermissions()
    {
        // Below Android Q this gives PERMISSIONS, from Q up to below Tiramisu PERMISSIONS_Q, and
        // from Tiramisu on PERMISSIONS_T.
        return isBelowAndroidQ() ?
                PERMISSIONS :
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ?
                        PERMISSIONS_Q :
                        PERMISSIONS_T
                ;
    }

    /**
     * Shows a permission hint snackbar with a Settings action (in yellow) that opens the app's
     * settings page.
     */
    public static void showHint(android.app.Activity activity, com.google.android.material.snackbar.Snackbar snackbar) {
        ((com.google.android.material.snackbar.SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(android.graphics.Color.YELLOW);
        snackbar.setAction(com.talraria.app.R.string._settings, new ViewClickListener(activity, snackbar, 0));
        snackbar.show();
    }
}
