/*
 * Runs one of three note upload steps, chosen by kind, on an untyped target and payload. Kind 0
 * marks an upload start for a note wrapper. Kind 1 reports an upload failure for a note wrapper.
 * Any other kind removes photos from a block in the V2 editor. The UI callback is read from the
 * TextNoteDictionary singleton each time, so it may be null at any call.
 */
package com.talraria.app.feature.trip.editor;

import com.talraria.app.feature.trip.editor.tag.TextNoteBlockTag;
import com.talraria.app.shop.request.ProductRequest;

import java.util.Map;

public final class TextNoteTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;

    public TextNoteTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // For kind 0 the target must be a TextNoteWrapper, and the payload may be null or
                // a TextNoteBlockWrapper.
                UploadTextNoteDataService.UICallback callback = TextNoteDictionary.getInstance().mUICallback;
                TextNoteDictionary.TextNoteWrapper wrapper = (TextNoteDictionary.TextNoteWrapper) target;
                if (callback != null) {
                    callback.onStart();
                }

                // The tag listener is notified even when no block is given.
                wrapper.notifyTagListener();

                TextNoteDictionary.TextNoteBlockWrapper blockWrapper = (TextNoteDictionary.TextNoteBlockWrapper) payload;
                if (blockWrapper != null) {
                    // Reordering of the block is locked while its covers are refreshed for the
                    // upload.
                    blockWrapper.setLockReorder(true);

                    TextNoteBlockTag blockTag = blockWrapper.getTextNoteBlockTag();
                    // A block with no tag skips the cover refresh but stays locked.
                    if (blockTag != null) {
                        blockTag.refreshCovers(blockWrapper);
                    }
                }

                break;
            }
            // The payload must be an UploadTextNoteDataService.Callback. It hears "fail" with false before the
            // optional UI callback.
            case 1: {
                TextNoteDictionary.TextNoteWrapper wrapper = (TextNoteDictionary.TextNoteWrapper) target;
                if (!wrapper.canRetry()) {
                    for (Object block : wrapper.getPoiWrappers().entrySet()) {
                        TextNoteDictionary.TextNoteBlockWrapper blockWrapper = (TextNoteDictionary.TextNoteBlockWrapper) ((Map.Entry) block).getValue();
                    }
                }

                ((UploadTextNoteDataService.Callback) payload).onUploadResult("fail", wrapper, false);
                UploadTextNoteDataService.UICallback callback = TextNoteDictionary.getInstance().mUICallback;
                if (callback != null) {
                    callback.onFailure();
                }

                break;
            }
            default:
                // Any kind other than 0 or 1 needs the V2 activity as target and a
                // ProductRequest.Block as payload.
                TripTextEditorV2Activity.onRemovePhotosDebounced((TripTextEditorV2Activity) target, (ProductRequest.Block) payload);
        }
    }
}
