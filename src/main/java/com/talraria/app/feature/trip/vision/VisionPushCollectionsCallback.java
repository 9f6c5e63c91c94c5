/*
 * Handles the reply after collection places are pushed. When the result is a successful
 * PushCollectionsResult, it reports the editor's size and title and the returned folder id to the
 * sheet's callback, if that callback implements OnVisionCollectionsCreated. It then dismisses the
 * sheet. Any other result shows the no-results message instead.
 */
package com.talraria.app.feature.trip.vision;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.PushCollectionsRequest;
import com.talraria.core.Result;
import com.talraria.core.vision.VisionEditor;

public final class VisionPushCollectionsCallback implements RequestApi.Callback {
    public final VisionCollectionsEditorCallback listener;
    public final VisionEditor editor;
    public final Context context;

    public VisionPushCollectionsCallback(VisionCollectionsEditorCallback listener, VisionEditor editor, Context context) {
        this.listener = listener;
        this.editor = editor;
        this.context = context;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode code, Result result) {
        // Both the type check and isOK() must pass; an OK result of another type is treated as
        // failure.
        if ((result instanceof PushCollectionsRequest.PushCollectionsResult) && result.isOK()) {
            if (VisionRunningCollectionsBottomSheet.getCallback(listener.sheet) instanceof VisionRunningCollectionsBottomSheet.OnVisionCollectionsCreated) {
                String folderId = ((PushCollectionsRequest.PushCollectionsResult) result).folderId();
                (((VisionRunningCollectionsBottomSheet.OnVisionCollectionsCreated) VisionRunningCollectionsBottomSheet.getCallback(listener.sheet)))
                        .onCollectionsCreated(editor.size(), editor.title(), folderId);
            }
            // The sheet closes on success even when its callback does not take the created notice.
            listener.sheet.dismiss();
        } else {
            // Uses the context stored at construction rather than the one the request API
            // supplies.
            listener.sheet.showNoResults(this.context);
        }
    }
}
