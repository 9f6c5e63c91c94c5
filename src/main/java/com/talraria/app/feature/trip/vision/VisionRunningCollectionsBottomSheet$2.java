/*
 * Receives the outcome of a POI bank query started from the running collections sheet. A
 * successful V2 result has its collection records shared through ShareGoogleCollections, using the
 * sheet's container id and the editor's title. A CollectionsShareCallback is told how many items
 * were sent. An error or any other result shows the no-results message instead.
 */
package com.talraria.app.feature.trip.vision;

import android.content.Context;

import com.talraria.app.feature.share.ShareGoogleCollections;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.PutGPoiV2Request;
import com.talraria.core.vision.VisionEditor;

import java.util.List;

import unnamed.JsonRecord;

class VisionRunningCollectionsBottomSheet$2 implements PoiBank.PoiBankQueryCallback {
    final VisionRunningCollectionsBottomSheet sheet;
    final VisionEditor editor;

    public VisionRunningCollectionsBottomSheet$2(VisionRunningCollectionsBottomSheet collectionsBottomSheet, VisionEditor visionEditor) {
        this.sheet = collectionsBottomSheet;
        this.editor = visionEditor;
    }

    @Override
    public final void onGetError(Context context, String link) {
        int index = VisionRunningCollectionsBottomSheet.DEFAULT_INDEX;
        this.sheet.showNoResults(context);
    }

    @Override
    public final void onGetPoi(Context context, String link, Result result, PoiBank.BaseRequest info) {
        // Both checks are needed, because an OK result of any other type still falls to the
        // no-results branch.
        if (result.isOK() &&  (result instanceof PutGPoiV2Request.PutPoiV2Result)) {
            PutGPoiV2Request.PutPoiV2Result putPoiV2Result = (PutGPoiV2Request.PutPoiV2Result) result;
            List<JsonRecord> collections = putPoiV2Result.data();
            // A null list counts as zero items, so the share callback gets 0 instead of failing on
            // size().
            int itemSize = collections == null ? 0 : collections.size();

            ShareGoogleCollections.share(context, VisionRunningCollectionsBottomSheet.getContainerId(this.sheet), this.editor.title(), collections,  new  CollectionsShareCallback(this, this.editor, itemSize, context));
        } else {
            int index = VisionRunningCollectionsBottomSheet.DEFAULT_INDEX;
            this.sheet.showNoResults(context);
        }
    }
}
