/*
 * Runs a trip cover upload and writes its progress into the TripRequest's uploadPercent, calling
 * notifyTripUploadStatus after each change. Construction reports 0.05, and compression in fileBody
 * reports 0.15. Upload progress is mapped onto the range from 0.15 to 1. When the upload result
 * arrives, the file name it carries is sent in a PUT to the trip. The caller's callback then gets
 * the PUT reply under the upload's request code, not UPDATE_MY_TRIP_COVER.
 */
package com.talraria.app.request;

import android.app.Activity;
import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.core.UploadApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.util.Shot;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import java.io.File;
import java.io.IOException;

import okhttp3.RequestBody;

public class    TripCoverUploadRequest extends Result implements UploadApi.OnUploadRequestListener, RequestApi.Callback, HttpRequest.OnHttpRequestProgressListener
{
    /**
     * Progress values are fractions from 0 to 1: 0.05 at start, 0.15 after compression, and 1
     * after the upload and after the trip update.
     */
    private static final float   PROGRESS_COMPRESS = 0.15f;
    private static final float   PROGRESS_UPLOAD = 1.f;
    private static final float   PROGRESS_END = 0.f,
                                 PROGRESS_START = 0.05f,
                                 PROGRESS_UPDATE_TRIP_INFO = 1.f;

    public static final String API = "https://api.parse.com/1/files/pic.jpg";
    public static final int UPLOAD_IMAGE_HEIGHT = 1280;
    /**
     * 640 * 1.25 is 800.0, so the cast gives 800.
     */
    public static final int UPLOAD_IMAGE_WIDTH = (int)(640 * 1.25);

    public  interface   OnNotifyTripUploadStatusListener extends Runnable
    {
        boolean isUploading();
        void    notifyTripUploadStatus(Activity activity);
    }

    /**
     * These fields are transient, so they are left out of serialization; only name and url are
     * serialized.
     */
    private transient Activity   activity;
    private transient RequestApi.Callback<Result> callback;
    private transient String    filePath;
    private transient TripRequest tripRequest;

    /**
     * Keeps the upload's request code so the final callback, which fires only after the PUT reply,
     * reports it.
     */
    private transient ReqCode currentReqCode;

    private String  name;
    private String  url;

    public TripCoverUploadRequest(Activity activity, TripRequest tripRequest, String filePath, RequestApi.Callback<Result> callback)
    {
        this.activity = activity;
        this.tripRequest = tripRequest;
        this.filePath = filePath;
        this.callback = callback;
        // tripRequest must be non-null, because notifyTrip dereferences it right away.
        notifyTrip(PROGRESS_START);
    }

    public  RequestBody fileBody()
    {
        File file = new File(filePath);

        // On success, filePath points at the rotated and compressed file and 0.15 is reported. An
        // IOException is printed and leaves both filePath and the progress unchanged.
        try
        {
            file = Shot.rotateAndCompress(file.getPath());
            notifyTrip(PROGRESS_COMPRESS);
            filePath = file.getPath();
        }
        catch (IOException e) { e.printStackTrace(); }

        return null;
    }

    public  String  getName()
    { return name; }

    public  String  getUrl()
    { return url; }

    public  void    notifyTrip(float percent)
    {
        tripRequest.uploadPercent = percent;
        tripRequest.notifyTripUploadStatus(activity);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        boolean updateToMyTrip = false;

        switch (reqCode)
        {
            case UPDATE_MY_TRIP_COVER :
                notifyTrip(PROGRESS_UPDATE_TRIP_INFO);

                // The PUT reply ends the flow and is forwarded to the callback under the saved
                // upload code.
                updateToMyTrip = false;
                break;

            default:
                notifyTrip(PROGRESS_UPLOAD);
                currentReqCode = reqCode;
                // Casts the upload result to this type to read its name. If the PUT started, the
                // callback waits for its reply; with no activity, the callback is told now with a
                // null result.
                updateToMyTrip = updateToMyTrip(tripRequest, (TripCoverUploadRequest) result);
                if(!updateToMyTrip)
                {
                    result = null;
                }
                break;
        }

        if(!updateToMyTrip)
        { callback.onRequestApiResult(context, currentReqCode, result); }
    }

    @Override
    public void onUploadFileProgress(long allBytes, long totalRead, long previousRead)
    { notifyTrip(PROGRESS_UPLOAD * (float)(allBytes - totalRead) / (float)allBytes * (1f - PROGRESS_COMPRESS) + PROGRESS_COMPRESS); }

    public  void    setName(String name)
    { this.name = name; }

    public  void    setUrl(String url)
    { this.url = url; }

    /**
     * Needs a non-null activity. It PUTs a TripRequest built from a CoverFile with the upload's
     * name to TripRequest.API/objectId, with this as the callback, so the reply comes back as
     * UPDATE_MY_TRIP_COVER. It returns whether the request was started.
     */
    public  boolean  updateToMyTrip(TripRequest tripRequest, TripCoverUploadRequest coverUploadRequest)
    {
        boolean result = false;

        if(null != activity)
        {
            RequestApi api = new RequestApi<>(
                    activity,
                    TripRequest.API +
                            "/" + tripRequest.objectId(),
                    new TripRequest(new TripRequest.CoverFile(coverUploadRequest.getName())),
                    TripRequest.class,
                    this);
            api.setMethod(HttpRequest.Method.PUT);
            api.loadForReqCode(ReqCode.UPDATE_MY_TRIP_COVER);

            result = true;
        }

        return result;
    }
}
