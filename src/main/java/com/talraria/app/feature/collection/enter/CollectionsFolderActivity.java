/*
 * Hosts the collections folder screen. After the layout and toolbar are set up, a segmented
 * control shows CollectionsFolderFragment for Folders and only a coming-soon snackbar for Groups.
 * The fragment receives the launching intent's extras plus an entry-point value. It is added once
 * and found again by its class-name tag on later selections.
 */
package com.talraria.app.feature.collection.enter;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.view.SegmentedGroup;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.app.model.EntryPoint;
import com.talraria.app.core.CommonActivity;

public class CollectionsFolderActivity extends CommonActivity {
    /**
     * Extra keys. Of these, only PARAMS_ENTRY_POINT is written in this class, into the extras
     * handed to the fragment.
     */
    public static final String PARAMS_ACTION ="Action";
    public static final String PARAMS_LIST ="List";
    public static final String PARAMS_ENTRY_POINT ="EntryPoint";
    public static final int ACTION_NON = 0;
    public static final int ACTION_MOVE = 1;
    public static final int ACTION_COPY = 2;

    @BindView(R.id.constraintLayout)
    public ConstraintLayout constraintLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because both init steps look up views in it.
        setContentView(R.layout.activity_collections_folder);
        initToolbar();
        initSegmented();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
    }

    private void initSegmented() {
        SegmentedGroup segmented = findViewById(R.id.segmented);
        ((RadioButton) findViewById(R.id.rbtFolders)).setChecked(true);
        toCollectionsFolderFragment();
        segmented.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            switch (checkedId){
                case R.id.rbtFolders:
                    toCollectionsFolderFragment();
                    break;
                case R.id.rbtGroups:
                    // The Groups segment becomes selected, but the Folders fragment stays on
                    // screen.
                    Snackbar.make(constraintLayout, R.string.snack_coming_soon, Snackbar.LENGTH_LONG).show();
                    break;
            }
        });
    }

    /**
     * 前往FolderFragment
     */
    private void toCollectionsFolderFragment() {
        // This is null when the intent carries no extras, and the fragment then gets neither
        // arguments nor an entry point.
        Bundle extras = getIntent().getExtras();
        if(extras != null) extras.putSerializable(PARAMS_ENTRY_POINT, EntryPoint.CollectionsFolderActivity);
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            Fragment fragment = fm.findFragmentByTag(CollectionsFolderFragment.class.getName());
            if (fragment == null) {
                // The fragment is created by reflection. Any failure is only printed, and nothing
                // is shown.
                try {
                    fragment = CollectionsFolderFragment.class.newInstance();
                    if(extras != null) fragment.setArguments(extras);
                    FragmentTransaction fts = fm.beginTransaction();
                    fts.add(R.id.fragmentLayout, fragment, CollectionsFolderFragment.class.getName());
                    fts.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When the fragment is already added, this pops back-stack states down to the
                // entry named by its tag and keeps that entry (flag 0), instead of adding a second
                // copy.
                fm.popBackStack(fragment.getTag(), 0);
            }
        }
    }
}
