/*
 * A loading dialog that runs a vision request for a link and hands the found places to the
 * caller's VisionCallback. show() starts the request and displays the dialog only if the request
 * was accepted. Results return through VisionPaginationCallback into handleGotData, which either
 * pushes a single place directly or pages through ShareGoogleCollections. Paged results arrive at
 * handleVisionResult. Dismissal sets a cancelled flag, which handleGotData and the single-place
 * push check before acting, and setCallback must come before show().
 */
package com.talraria.app.feature.trip.vision;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.talraria.app.R;
import com.talraria.app.feature.share.ShareGoogleCollections;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankQueries;
import com.talraria.core.bank.request.PutGPoiRequest;
import com.talraria.core.bank.request.PutGPoiV2Request;
import com.talraria.core.bank.result.Data;
import com.talraria.core.vision.RequestBuilder;
import com.talraria.core.vision.Vision;
import com.talraria.core.vision.VisionCallback;
import com.talraria.core.vision.VisionEditor;
import com.google.common.reflect.TypeToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class VisionRunningTripBottomSheet extends Dialog {

    private final String mLink;
    /**
     * Receives the final results; if it is null when show() runs, no request is made and nothing
     * is displayed.
     */
    private VisionCallback mCallback;
    /**
     * Chooses whether handleVisionResult passes paged results straight to mCallback or first posts
     * them and passes on the server's reply.
     */
    private boolean mIsNeedToPush;
    /**
     * Set on any dismissal, including after success, and never cleared, so results that arrive
     * late are dropped.
     */
    private boolean mIsCancelled;

    public VisionRunningTripBottomSheet(Context context, String link) {
        super(context);
        mLink = link;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.frag_vision_coach_running, null);
        RouteLoadingView routeLoadingView = view.findViewById(R.id.loading);
        routeLoadingView.setLoading(true);
        setContentView(view);
        // Outside taps cannot close the dialog while it loads; the back key still can, because the
        // dialog stays cancelable.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new VisionDismissListener(this, 1));
    }

    @Override
    public final void show() {
        Context context = getContext();
        boolean show = false;

        // A null or empty link, or a missing callback, makes show() return without a request and
        // without showing.
        if (!TextUtils.isEmpty(mLink) && mCallback != null) {
            Vision vision = Vision.instance();
            // The boolean from vision.get decides display, so a request that was not started
            // leaves the dialog hidden.
            show = vision.get(context, mLink, new VisionPaginationCallback(this, context, vision));
        }

        if (show) {
            super.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing the decor background shows only the inflated layout instead of the default
        // dialog frame.
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public final void setCallback(VisionCallback callback) {
        mCallback = callback;
    }

    /**
     * dismiss() also triggers the dismiss listener, so this marks the sheet cancelled as well.
     */
    public final void showNoResults(Context context) {
        Toast.makeText(context, R.string._there_are_no_attractions_found, Toast.LENGTH_LONG).show();
        dismiss();
    }

    public static void markCancelled(VisionRunningTripBottomSheet sheet) {
        sheet.mIsCancelled = true;
    }

    public static void handleGotData(VisionRunningTripBottomSheet sheet, Context context, Vision vision, List<Data> list, RequestBuilder builder) {
        if (sheet.mIsCancelled) {
            return;
        }

        // A null builder or editor counts as not from-start.
        VisionEditor editor = builder == null ? null : builder.editor();
        boolean isFromStart = editor != null && editor.isFromStart();

        if (!isFromStart) {
            if (list == null || list.isEmpty()) {
                sheet.showNoResults(context);
                return;
            }
        }

        if (!isFromStart) {
            // One place, or no editor, pushes only the first place. For example, 1 place with an
            // editor is pushed, 3 places with an editor go to paging, and 3 places with no editor
            // push just the first.
            if (list.size() == 1 || editor == null) {
                vision.pushData(context, list.get(0), new PoiBank.PoiBankQueryCallback() {
                    @Override
                    public void onGetPoi(Context context, String s, Result result, PoiBank.BaseRequest request) {
                        if (isCancelled(sheet)) {
                            return;
                        }

                        Data data = null;
                        if (result instanceof PutGPoiRequest.PutPoiResult) {
                            data = ((PutGPoiRequest.PutPoiResult) result).data();
                        }
                        // When the result is not a PutPoiResult or carries no data, the callback
                        // gets a null list; the builder is always null on this path.
                        List<Data> results = data == null ? null : new ArrayList<>();
                        if (results != null) {
                            results.add(data);
                        }

                        VisionCallback callback = getCallback(sheet);
                        callback.onVisionGotData(results, null);
                        sheet.dismiss();
                    }

                    @Override
                    public void onGetError(Context context, String s) {
                        // The error text is handed to PoiBankQueries.query together with this same
                        // callback object.
                        PoiBankQueries.query(this, context, s);
                    }
                });
                return;
            }
        }

        // Reached for from-start requests, even with an empty or null list, and for several places
        // with an editor; kind 2 routes onProgress to handleVisionResult with this builder.
        new ShareGoogleCollections(list, editor).loadNextPage(context, new VisionPaginationCallback(sheet, builder, context, 2));
    }

    public static final int DEFAULT_CODE = 0;

    public static void handleVisionResult(VisionRunningTripBottomSheet sheet, RequestBuilder builder, Context context, int code, List<Data> results) {
        // Only code 100 acts here; every other code leaves the dialog as it is.
        if (code == 100) {
            List<JsonObject> tmp = new ArrayList<>();
            for (Data i : results) {
                tmp.add(i.searchData());
            }

            PoiBank.PoiBankQueryCallback queryCallback = new PoiBank.PoiBankQueryCallback() {
                @Override
                public void onGetPoi(Context context, String s, Result result, PoiBank.BaseRequest request) {
                    // Success needs both isOK() and a PutPoiV2Result; anything else falls through
                    // to the no-results message.
                    if (result.isOK()) {
                        if (result instanceof PutGPoiV2Request.PutPoiV2Result) {
                            List<JsonObject> list = ((PutGPoiV2Request.PutPoiV2Result) result).data();
                            if (list == null) {
                                sheet.showNoResults(context);
                                return;
                            }
                            // Each returned JsonObject is copied into one array so Gson can
                            // convert the whole array into a List of Data in one call.
                            JsonArray jsonArray = new JsonArray();
                            for (int i = 0; i < list.size(); i++) {
                                jsonArray.add(list.get(i));
                            }
                            List<Data> retList = (List<Data>) Result.GSON.fromJson(jsonArray, new TypeToken<List<Data>>() {
                            }.getType());

                            VisionCallback callback = getCallback(sheet);
                            // The original builder is passed on, so the receiver still sees the
                            // editor.
                            callback.onVisionGotData(retList, builder);
                            sheet.dismiss();

                            return;
                        }
                    }

                    sheet.showNoResults(context);
                }

                @Override
                public void onGetError(Context context, String s) {
                    sheet.showNoResults(context);
                }
            };

            // The JSON list built above is used only on the push path.
            if (!sheet.mIsNeedToPush) {
                sheet.mCallback.onVisionGotData(results, builder);
                sheet.dismiss();
            } else {
                // Vision Push.
                if (!Vision.instance().post3GPois(context, tmp, queryCallback)) {
                    // A post that is not started is treated like a request error and ends with the
                    // no-results message.
                    queryCallback.onGetError(context, null);
                }
            }
        }
    }

    public static VisionCallback getCallback(VisionRunningTripBottomSheet sheet) {
        return sheet.mCallback;
    }

    public static boolean isCancelled(VisionRunningTripBottomSheet sheet) {
        return sheet.mIsCancelled;
    }
}
