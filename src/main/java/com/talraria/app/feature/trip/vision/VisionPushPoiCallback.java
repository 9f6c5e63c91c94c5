package com.talraria.app.feature.trip.vision;

import android.content.Context;

import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.PutGPoiRequest;
import com.talraria.core.bank.result.Data;

import java.util.ArrayList;

/**
 * Delivers a single resolved place to the sheet's callback.
 */
class VisionPushPoiCallback implements PoiBank.PoiBankQueryCallback {
    final VisionRunningCollectionsBottomSheet sheet;

    public VisionPushPoiCallback(VisionRunningCollectionsBottomSheet collectionsBottomSheet) {
        this.sheet = collectionsBottomSheet;
    }

    @Override
    public final void onGetPoi(Context context, String link, Result result, PoiBank.BaseRequest info) {
        // The dialog closes before the callback runs.
        sheet.dismiss();

        // Expects a PutPoiResult with data; anything else ends with the no-results toast. The one
        // item is wrapped in a list because onVisionGotData takes a list.
        if (!(result instanceof PutGPoiRequest.PutPoiResult) || ((PutGPoiRequest.PutPoiResult) result).data() == null) {
            sheet.showNoResults(context);
            return;
        }
        Data data = ((PutGPoiRequest.PutPoiResult) result).data();
        ArrayList<Data> list = new ArrayList<>();
        list.add(data);

        VisionRunningCollectionsBottomSheet.getCallback(sheet).onVisionGotData(list, null);
    }
}
