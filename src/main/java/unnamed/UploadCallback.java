package unnamed;

import android.net.Uri;

import com.talraria.app.feature.trip.chat.ChatGptUploadFileBottomSheet;
import com.talraria.app.feature.trip.container.util.TripContainerUploadToAIUtil;
import com.talraria.app.feature.trip.container.util.UploadContainerFileUtil;

import java.util.List;

/**
 * The AI upload's callback: picked files go to the util's analyze screen, and an item chosen in
 * the upload sheet opens the matching picker.
 */
public final class UploadCallback implements UploadContainerFileUtil.UploadContainerFileCallback, ChatGptUploadFileBottomSheet.Callback {

    private final TripContainerUploadToAIUtil util;

    public UploadCallback(TripContainerUploadToAIUtil util) {
        this.util = util;
    }

    @Override
    public void onFilesSelected(List<Uri> imageUris) {
        util.handleSelectedFiles(imageUris);
    }

    @Override
    public void onItemSelected(int item) {
        util.dispatchUploadAction(item);
    }
}
