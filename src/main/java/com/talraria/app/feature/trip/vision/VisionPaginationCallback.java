/*
 * Carries paging and search results back to a running sheet. Kind 0 serves a
 * VisionRunningCollectionsBottomSheet with a VisionEditor payload. Any other kind serves a
 * VisionRunningTripBottomSheet, whose payload is a RequestBuilder when used by onProgress and a
 * Vision when used by onVisionGotData. Which method fits an instance therefore depends on the
 * constructor that built it.
 */
package com.talraria.app.feature.trip.vision;

import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;

import com.talraria.app.feature.share.ShareGoogleCollections;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Data;
import com.talraria.core.vision.RequestBuilder;
import com.talraria.core.vision.Vision;
import com.talraria.core.vision.VisionCallback;
import com.talraria.core.vision.VisionEditor;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class VisionPaginationCallback implements ShareGoogleCollections.OnVisionPaginationListener, VisionCallback {
    public final int kind;
    public final Dialog dialog;
    public final Object payload;
    public final Context context;

    /**
     * The caller's kind decides how payload is cast later; both a VisionEditor and a
     * RequestBuilder arrive through this Parcelable parameter.
     */
    public VisionPaginationCallback(Dialog dialog, Parcelable payload, Context context, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.payload = payload;
        this.context = context;
    }

    /**
     * Always kind 1 with a Vision payload, for the trip sheet's initial request; only
     * onVisionGotData matches this payload.
     */
    public VisionPaginationCallback(VisionRunningTripBottomSheet dialog, Context context, Vision vision) {
        this.kind = 1;
        this.dialog = dialog;
        this.context = context;
        this.payload = vision;
    }

    @Override
    public void onProgress(int code, final List<Data> list) {
        Dialog dialog = this.dialog;
        Context context = this.context;
        Object payload = this.payload;
        switch (this.kind) {
            case 0:
                VisionRunningCollectionsBottomSheet sheet = (VisionRunningCollectionsBottomSheet) dialog;

                // Code 100 turns each result into its search JSON and posts the batch, so three
                // Data items become three JsonObjects. Code -1 ends with a no-results message, and
                // other codes are ignored.
                if (code == 100) {
                    List<JsonObject> container = new ArrayList<>();
                    for (Data i : list) {
                        container.add(i.searchData());
                    }

                    PoiBank.PoiBankQueryCallback queryCallback = new VisionCollectionsEditorCallback(sheet, (VisionEditor) payload);
                    // Vision Push.
                    if (!Vision.instance().post3GPois(context, container, queryCallback)) {
                        queryCallback.onGetError(null, null);
                    }
                } else if (code == -1) {
                    sheet.showNoResults(context);
                }
                return;
            default:
                // Kinds 1 and 2 both land here and expect a RequestBuilder payload.
                RequestBuilder builder = (RequestBuilder) payload;
                VisionRunningTripBottomSheet.handleVisionResult((VisionRunningTripBottomSheet) dialog, builder, context, code, list);
        }
    }

    @Override
    public void onVisionGotData(List<Data> list, RequestBuilder builder) {
        Context context = this.context;
        Vision vision = (Vision) this.payload;
        VisionRunningTripBottomSheet.handleGotData((VisionRunningTripBottomSheet) dialog, context, vision, list, builder);
    }
}
