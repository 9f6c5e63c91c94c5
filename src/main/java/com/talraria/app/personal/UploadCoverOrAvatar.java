/*
 * Prepares a picked image for the system crop activity, then uploads a cover or avatar file.
 * prepareCropImage writes a resized PNG into the external cache. When that works, it fills the
 * given intent with the crop action pointing at that file and returns the file. upload starts a
 * request whose request code depends on cover or avatar, and hands the response to
 * CommentsApiCallback.
 */
package com.talraria.app.personal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.comments.CommentsApiCallback;
import com.talraria.app.util.Shot;
import com.talraria.core.RequestBodyExt2;
import com.talraria.core.Result;
import com.talraria.core.UploadRequest;

import java.io.File;
import java.io.IOException;

public class UploadCoverOrAvatar {

    public interface UploadCoverOrAvatarCallback
            extends RequestApi.Callback<Result>
    {
        void onUploadStarted(boolean isCover, boolean uploadAvatarStarted);
    }

    /**
     * Returns null when no resized file was produced, and the intent is then left unchanged. The
     * height is used for both aspectY and outputY against a width of 1920, so a height of 1080
     * asks for a 16:9 crop of 1920 by 1080.
     */
    public static File prepareCropImage(Activity activity, Uri imageUri,
                                        Intent intent, int height) {

        // The timestamp in the name gives each call its own file.
        File cropFile = new File(activity.getExternalCacheDir(), "profile_img_" + System.currentTimeMillis() + ".png");
        File resizeTemp = null;

        // Google Photos content URIs are decoded straight from the resolver stream instead of
        // being turned into a file path.
        final boolean hasAuthority = "com.google.android.apps.photos.contentprovider".equals(imageUri.getHost());

        if (hasAuthority) {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(
                        activity.getContentResolver().openInputStream(imageUri));

                resizeTemp = RequestBodyExt2
                        .flushImage(Bitmap.CompressFormat.PNG, cropFile, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // The Uri itself is used unless a file path can be resolved
            Object imageSource = imageUri;

            // Below Android Q, the code tries to turn the Uri into a file path through the
            // MediaStore DATA column.
            if (Shot.isBelowAndroidQ()) {
                String id;
                String imagePath = "";
                Cursor mediaStore = null;
                try {
                    // A document id such as "image:1234" gives "1234". A Uri that is not a
                    // document Uri, or an id without a colon, throws here and falls through to the
                    // catch below.
                    id = DocumentsContract
                            .getDocumentId(imageUri)
                            .split(":")[1];

                    final String column = MediaStore.Images.Media.DATA;
                    final String[] columns = {column};

                    // where id is equal to
                    final String where = MediaStore.Images.Media._ID + "=?";

                    // the content provider load
                    final Cursor cursor = activity.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            columns,
                            where, new String[]{id}, null);

                    // A null cursor throws here and is handled by the same fallback.
                    final int columnIndex = cursor.getColumnIndex(columns[0]);

                    // move to first row
                    if (cursor.moveToFirst()) {
                        imagePath = cursor.getString(columnIndex);
                    }

                    cursor.close();
                } catch (Exception e) {
                    // The fallback queries the Uri itself for the DATA column. When the resolver
                    // returns no cursor, the Uri's own path is used instead.
                    try {
                        final String column = MediaStore.Images.Media.DATA;
                        final String[] columns = {column};

                        mediaStore = activity.getContentResolver().query(
                                imageUri,
                                columns,
                                null,
                                null,
                                null);

                        if (mediaStore == null) {
                            imagePath = imageUri.getPath();
                        } else {
                            if (mediaStore.moveToFirst()) {
                                final int columnIndex = mediaStore.getColumnIndex(column);
                                imagePath = mediaStore.getString(columnIndex);
                            }
                        }

                    } catch (final Exception e2) {
                        e2.printStackTrace();

                    } finally {
                        if (mediaStore != null) {
                            mediaStore.close();
                        }
                    }
                }
                // Below Q, the path string replaces the Uri as the source, even when neither
                // lookup found a row.
                imageSource = imagePath;
            }

            // Scales the image against a limit of 1920 and writes it as PNG into cropFile. A null
            // return means nothing usable was written.
            resizeTemp = RequestBodyExt2.resizeBitmap(activity, imageSource, 1920, cropFile, Bitmap.CompressFormat.PNG);
        }

        if (resizeTemp != null) {
            Uri cropFileUri;
            if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                cropFileUri = FileProvider.getUriForFile(
                        activity,
                        activity.getPackageName(),
                        resizeTemp);
            } else {
                cropFileUri = Uri.fromFile(resizeTemp);
            }
            // The read and write grants let the crop app open the input and write its output. The
            // output points at the same URI, so the crop overwrites the resized file.
            intent.setAction("com.android.camera.action.CROP")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    .setDataAndType(cropFileUri, "image/*")
                    .putExtra("crop", true)
                    .putExtra("aspectX", 1920)
                    .putExtra("aspectY", height)
                    .putExtra("outputX", 1920)
                    .putExtra("outputY", height)
                    .putExtra("output", cropFileUri);
        }

        return resizeTemp;
    }

    /**
     * Does nothing and returns false when img is null. Otherwise it starts the request, notifies
     * the callback and returns true.
     */
    public final boolean upload(OffLineActivity activity, boolean isCover, File img, UploadCoverOrAvatarCallback callback) {
        boolean uploadCoverStarted = false;

        if (img != null) {
            uploadCoverStarted = true;

            String url = isCover
                    ? UploadRequest.API_UPLOAD_COVER
                    : UploadRequest.API_UPLOAD_AVATAR;

            final Class
                    resultClass = UploadRequest.UploadResult.class;

            final RequestApi
                    requestApi = new RequestApi<>(
                    activity,
                    url,
                    resultClass,
                    new CommentsApiCallback(this, callback, isCover, img));
            // The request form is an empty object, so no form fields are set here.
            requestApi.assignRequestForm(new Object());
            requestApi.loadForReqCode(isCover ? ReqCode.UPLOAD_COVER : ReqCode.UPLOAD_AVATAR);
            // Called right after the request is issued. The second argument is always true here.
            callback.onUploadStarted(isCover, true);
        }

        return uploadCoverStarted;
    }
}
