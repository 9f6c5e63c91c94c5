/*
 * Handles the POI bank reply that creates a single POI. Errors are passed, together with this
 * callback, to PoiBankQueries.query. A reply is delivered to the sheet's callback as a one-item
 * list when it is a PutPoiResult with data, and shows the no-results toast otherwise.
 */
package com.talraria.app.feature.trip.vision;

import android.content.Context;

import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankQueries;
import com.talraria.core.bank.request.PutGPoiRequest;
import com.talraria.core.bank.result.Data;

import java.util.ArrayList;

/**
 * Passes the created poi to the sheet's callback.
 * */
class VisionCollectionsPoiCallback implements PoiBank.PoiBankQueryCallback {

    final VisionRunningCollectionsBottomSheet sheet;

    public VisionCollectionsPoiCallback(VisionRunningCollectionsBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onGetError(Context context, String errorMessage) {
        PoiBankQueries.query(this, context, errorMessage);
    }

    @Override
    public void onGetPoi(Context context, String errorMessage, Result result, PoiBank.BaseRequest baseRequest) {
        // The sheet is closed before the result is checked, so it closes on success and failure
        // alike. showNoResults then calls dismiss again.
        sheet.dismiss();

        // The result must be a PutGPoiRequest.PutPoiResult with data; anything else ends with the
        // no-results toast.
        if (!(result instanceof PutGPoiRequest.PutPoiResult)
                || ((PutGPoiRequest.PutPoiResult) result).data() == null) {
            sheet.showNoResults(context);
            return;
        }
        Data data = ((PutGPoiRequest.PutPoiResult) result).data();
        ArrayList<Data> list = new ArrayList<>();
        list.add(data);

        // The sheet's callback receives a list holding exactly the one created item, with null as
        // its second argument.
        VisionRunningCollectionsBottomSheet.getCallback(sheet).onVisionGotData(list, null);
    }
}
