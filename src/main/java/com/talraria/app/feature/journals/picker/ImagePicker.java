package com.talraria.app.feature.journals.picker;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * The builders only hold state. The activity builder keeps the POI target and the POI and journal
 * ids.
 */
public class ImagePicker {

    protected Config config;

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
