/*
 * Lets the user pick a photo or a file for a trip container and opens ChatGptAnalyzeActivity with
 * the first chosen item. The constructor sets up an UploadContainerFileUtil and registers an
 * UploadCallback bound to this object with both its photo picker and its file picker.
 * showUploadFileBottomSheet offers the choice to the user. dispatchUploadAction launches the
 * matching picker, and handleSelectedFiles starts the analysis screen with the container and the
 * chosen URI.
 */
package com.talraria.app.feature.trip.container.util;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.chat.ChatGptAnalyzeActivity;
import com.talraria.app.feature.trip.chat.ChatGptUploadFileBottomSheet;
import com.talraria.app.request.TripContainerRequest;

import java.util.List;

import unnamed.UploadCallback;

public class TripContainerUploadToAIUtil {
    private final FragmentActivity mActivity;
    private final TripContainerRequest.TripContainer mTripContainer;
    private final UploadContainerFileUtil mUploadContainerFileUtil;

    public TripContainerUploadToAIUtil(OffLineActivity activity, TripContainerRequest.TripContainer tripContainer) {
        mActivity = activity;
        mTripContainer = tripContainer;


        // One callback instance is shared by the two pickers registered below, while the bottom
        // sheet is given its own instance.
        UploadCallback uiCallback = new UploadCallback(TripContainerUploadToAIUtil.this);

        UploadContainerFileUtil util = new UploadContainerFileUtil(activity);
        util.registerFilePicker(uiCallback);
        util.registerPhotoPicker(uiCallback);
        util.setIsRightNowHandle(false);
        mUploadContainerFileUtil = util;
    }

    /**
     * Only the first URI is used and any further selections are ignored. A null or empty list does
     * nothing.
     */
    public final void handleSelectedFiles(List<Uri> uris) {
        if (null == uris || uris.isEmpty()) {
            return;
        }

        Uri uri = uris.get(0);
        if (null != mActivity) {
            // The extras carry the container and the chosen URI and mark the launch as an analysis
            // of a container file.
            Intent intent = new Intent(mActivity, ChatGptAnalyzeActivity.class)
                    .putExtra("_trip_container", mTripContainer)
                    .putExtra("_SHARE_LINK_SEND_A_FILE", uri)
                    .putExtra("IF_ENTRY_CONTAINER_AND_DETAIL", true)
                    .putExtra("_ACTION_FROM", "analyze_container_file")
                ;

            mActivity.startActivity(intent);
        }
    }

    /**
     * Action 0 opens the photo picker and action 1 opens the file picker with false. Any other
     * value is ignored, as is any call when the util is null.
     */
    public final void dispatchUploadAction(int action) {
        if (null != mUploadContainerFileUtil) {
            switch (action) {
                case 0:
                    mUploadContainerFileUtil.launchPhotoPicker();
                    break;
                case 1:
                    mUploadContainerFileUtil.launchFilePicker(false);
                    break;
            }
        }
    }

    public final void showUploadFileBottomSheet() {
        if (null != mActivity) {
            ChatGptUploadFileBottomSheet sheet = new ChatGptUploadFileBottomSheet();
            sheet.setCallback(new UploadCallback(TripContainerUploadToAIUtil.this));
            // Each call builds and shows a new sheet with no tag.
            sheet.show(mActivity.getSupportFragmentManager(), null);
        }
    }
}
