package com.talraria.app.feature.journals.picker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * The builders only hold state. The activity builder keeps the POI target and the POI and journal
 * ids.
 */
public class ImagePicker {

    protected Config config;

    /**
     * Opens the journal photo picker for result 1001 (multiple choice) with the given photos
     * chosen, for the journal's stop poiId. The picker lets at most RecyclerViewManager.MAX_SELECTION
     * photos be chosen, so max may not be larger.
     */
    public static void open(Activity activity, int max, String journalId, String poiId, List<ImageExt> selected, PoiTarget poiTarget) {
        Config config = new Config();
        config.setSelectedImages(selected == null || selected.size() <= max ? selected : selected.subList(0, max));
        activity.startActivityForResult(new Intent(activity, JournalImagePickerActivity.class)
                .putExtra("ImagePickerConfig", config)
                .putExtra(JournalImagePickerActivity.JOURNAL_ID, journalId)
                .putExtra(JournalImagePickerActivity.POI_ID, poiId)
                .putExtra(JournalImagePickerActivity._POI_TARGET, poiTarget), 1001);
    }

    public static class ActivityBuilder extends Builder {
        private String mPoiId;
        private PoiTarget mPoiTarget;
        private String mJournalId;

        private Activity activity;
    }

    public static class FragmentBuilder extends Builder {
        private Fragment fragment;
    }

    public static abstract class Builder extends BaseBuilder {

    }

    public static abstract class BaseBuilder {

        protected Config config;
    }
}
