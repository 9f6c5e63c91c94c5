/*
 * Tracks paged loading of a list of Data against a total taken from VisionEditor.size() and
 * reports progress as a percentage to a listener. loadNextPage reports the current progress and
 * asks Vision for up to 30 more items starting after those already held. addPage appends a
 * received page and reports again. createFolder builds a JSON body with name, an optional
 * containerId, and a pois array, and sends it through RequestApi under
 * ReqCode.CREATE_FOLDER_WITH_POIS.
 */
package com.talraria.app.feature.share;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.PushCollectionsRequest;
import com.talraria.core.bank.result.Data;
import com.talraria.core.vision.RequestBuilder;
import com.talraria.core.vision.Vision;
import com.talraria.core.vision.VisionEditor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.callback.VisionCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareGoogleCollections
{
    public static final int _TOTAL = 100;

    private final VisionEditor mEditor;
    private final List<Data> mData;

    public ShareGoogleCollections(List<Data> data, VisionEditor editor)
    {
        mData = data;
        mEditor = editor;
    }

    public static void addPage(
            ShareGoogleCollections shareCollections,
            OnVisionPaginationListener callback,
            List<Data> data,
            RequestBuilder requestBuilder)
    {
        // Null or empty pages add nothing but still trigger a progress report.
        if(data != null && !data.isEmpty())
        {
            shareCollections.mData.addAll(data);
            final int dataCollectionsAdded = data.size();
        }

        final int dataCollectionsCount = shareCollections.mData.size();

        // If the builder says more data follows, progress uses the accumulated count; otherwise it
        // uses the editor's total, which always gives 100. Example: 60 items held of 200, with
        // more data, reports 30.
        shareCollections.notifyProgress(
                requestBuilder != null && requestBuilder.dataNext() ? shareCollections.mData.size() : shareCollections.mEditor.size(),
                callback);
    }

    public static void createFolder(Context context, String folderName, List<JsonObject> collections, RequestApi.Callback callback)
    {
        createFolder(context, folderName, null, collections, callback);
    }

    /** As above, with the folder created inside the given trip container (null: the member's own collections). */
    public static void createFolder(Context context, String folderName, String containerId, List<JsonObject> collections, RequestApi.Callback callback)
    {
        JsonObject json = new JsonObject();
        json.addProperty( "name", folderName);
        // With a null containerId the property is omitted, not sent as null.
        if (containerId != null) json.addProperty("containerId", containerId);

        JsonArray pois = new JsonArray();
        // Each collection object is converted to one pois entry, in list order.
        for (int i = 0 ; i < collections.size() ; i++)
            pois.add(PushCollectionsRequest.element(collections.get(i)));

        json.add("pois", pois);

        RequestApi requestApi = new RequestApi(
                        context,
                        PushCollectionsRequest.API,
                        new PushCollectionsRequest(json),
                        PushCollectionsRequest.PushCollectionsResult.class,
                        callback);

        requestApi.setRetry(1, 30000);
        requestApi.loadForReqCode(ReqCode.CREATE_FOLDER_WITH_POIS);
    }

    public final void loadNextPage(Context context, OnVisionPaginationListener callback)
    {
        // Missing data or editor reports -1 and never calls notifyProgress, which needs a non-null
        // editor.
        if (mData == null || mEditor == null)
            callback.onProgress(-1, mData == null ? new ArrayList<>() : mData);
        else
        {
            final int itemCount = mData.size();
            final int total = (int) (mEditor.size());

            // Example: 30 items held and a total of 100 reports 30, then requests 30 items from
            // offset 30; holding 100 or more reports 100 and requests nothing.
            if (total > itemCount)
            {
                notifyProgress(itemCount, callback);
                Vision.instance().nextPage(
                        context,
                        mEditor,
                        30,
                        itemCount,
                        new VisionCallbackAdapter(this, callback));
            }
            else
                notifyProgress(total, callback);
        }
    }

    public final void notifyProgress(int itemCount, OnVisionPaginationListener callback)
    {
        // Clamped to 1 so that more items than the total still give 100. With a total of 0, a
        // positive count gives 100, while a count of 0 gives NaN, which the int cast turns into 0.
        final float percentage = Math.min(1f, (float) itemCount / (float) mEditor.size());
        final int progress = (int) (percentage * 100);

        callback.onProgress(progress, mData == null ? new ArrayList<>() : mData);
    }

    /**
     * Receives progress from 0 to 100, or -1, along with the class's own accumulated list, or a
     * new empty list when that list is null.
     */
    public interface OnVisionPaginationListener
    {
        void onProgress(int progress, List<Data> data);
    }
}
