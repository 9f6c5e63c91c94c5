/*
 * Takes search results for the running-collections sheet and picks the next step. With no editor
 * it pushes the first result on its own. With an editor it hands the whole list to
 * ShareGoogleCollections for paging. An empty result that was not started from the beginning ends
 * the sheet with a no-results message.
 */
package com.talraria.app.feature.trip.vision;

import android.content.Context;

import com.talraria.app.feature.share.ShareGoogleCollections;
import com.talraria.core.bank.result.Data;
import com.talraria.core.vision.RequestBuilder;
import com.talraria.core.vision.Vision;
import com.talraria.core.vision.VisionCallback;
import com.talraria.core.vision.VisionEditor;

import java.util.List;

public final class VisionCollectionsCallback implements VisionCallback {
    public final VisionRunningCollectionsBottomSheet sheet;
    public final Context context;

    public VisionCollectionsCallback(VisionRunningCollectionsBottomSheet targetRef, Context context) {
        this.sheet = targetRef;
        this.context = context;
    }

    @Override
    public void onVisionGotData(List<Data> list, RequestBuilder builder) {
        VisionRunningCollectionsBottomSheet sheet = this.sheet;

        VisionEditor editor = builder == null ? null : builder.editor();
        boolean isFromStart = editor != null && editor.isFromStart();
        Context context = this.context;

        // When the editor is marked from-start, a null or empty list is not rejected and goes on
        // to the paging branch.
        if (!isFromStart && (list == null || list.isEmpty())) {
            sheet.showNoResults(context);
            return;
        }

        // A null editor means isFromStart was false, so the check above has already made sure the
        // list is non-empty and get(0) cannot fail.
        if (editor == null) {
            Vision.instance().pushData(context, list.get(0), new VisionPushPoiCallback(sheet));
        } else {
            // The trailing 0 selects the collections branch of
            // VisionPaginationCallback.onProgress, which casts the payload back to a VisionEditor.
            new ShareGoogleCollections(list, editor).loadNextPage(context, new VisionPaginationCallback(sheet, editor, context, 0));
        }
    }
}
