/*
 * Handles the POI bank reply for an imported collection. An error, a non-OK result or any other
 * result type shows the no-results toast and dismisses the running sheet. A PutPoiV2Result's data
 * goes to createFolder together with the sheet's container id, and VisionPushCollectionsCallback
 * handles the outcome.
 */
package com.talraria.app.feature.trip.vision;

import android.content.Context;

import com.talraria.app.feature.share.ShareGoogleCollections;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.PutGPoiV2Request;
import com.talraria.core.vision.VisionEditor;

/**
 * Hands the received pois with the editor's title to ShareGoogleCollections.
 * */
class VisionCollectionsEditorCallback implements PoiBank.PoiBankQueryCallback {

    final VisionEditor editor;
    final VisionRunningCollectionsBottomSheet sheet;

    public VisionCollectionsEditorCallback(VisionRunningCollectionsBottomSheet sheet, VisionEditor editor) {
        this.sheet = sheet;
        this.editor = editor;
    }

    @Override
    public void onGetError(Context context, String errorMessage) {
        sheet.showNoResults(context);
    }

    @Override
    public void onGetPoi(Context context, String errorMessage, Result result, PoiBank.BaseRequest baseRequest) {
        // A failed result and an unexpected result type end the same way as onGetError.
        if (!result.isOK() || !(result instanceof PutGPoiV2Request.PutPoiV2Result)) {
            sheet.showNoResults(context);
            return;
        }

        ShareGoogleCollections.createFolder(context, editor.title(), VisionRunningCollectionsBottomSheet.getContainerId(sheet), ((PutGPoiV2Request.PutPoiV2Result) result).data(),
                new VisionPushCollectionsCallback(this, editor, context));
    }
}
