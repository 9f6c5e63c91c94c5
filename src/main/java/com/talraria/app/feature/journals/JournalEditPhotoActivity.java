/*
 * Lets the user review, add and remove the photos of a journal entry in a three-column staggered
 * grid, for the trip currently held by PoiInTripWrapperMgr. onCreate builds
 * JournalEditPhotoAdapter from a copy of the wrapper's photo list and subscribes to the journal's
 * upload notifications; onDestroy unsubscribes. Adding passes through a storage-permission check,
 * ImagePicker and onActivityResult. Deleting records each photo's original index in deletedPhotos.
 * If anything changed, pressing done returns the final photo list and the deleted indices to the
 * caller and queues those deletions on the journal's per-trip photo wrapper.
 */
package com.talraria.app.feature.journals;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.plans.TripPlansActivity;
import com.talraria.app.request.POIInTripRequest;
import com.google.android.material.snackbar.Snackbar;

import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.journals.picker.ImagePicker;
import com.talraria.app.util.AFR;
import com.talraria.app.util.Shot;
import com.nguyenhoanglam.imagepicker.helper.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JournalEditPhotoActivity extends OffLineActivity implements View.OnClickListener, JournalDictionary.JournalPhotoUploadListener {

    @BindDimen(R.dimen._s2)
    public int DIVIDE;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    /**
     * Stays null when there is no current wrapper at onCreate. Every use checks for that, and
     * pickPhotos then shows the limit message.
     */
    public JournalEditPhotoAdapter adapter;
    public String journalId;
    /**
     * Set by any deletion, or by a pick that returned at least one image, and never cleared. Done
     * returns a result only when it is true.
     */
    public boolean photosChanged;
    public JournalDictionary.JournalWrapper journal;
    /**
     * This journal's photos for the current trip. It is null when the journal id is not found.
     */
    public JournalDictionary.JournalPoiWrapper journalPhotos;
    /**
     * Maps a deleted photo's id to its index in the wrapper's original photo list, or to -1 if the
     * photo is not there. The map is created on the first deletion.
     */
    public Map<String, Integer> deletedPhotos;

    @Override
    public void notifyNetworkStatus(int networkStatus, int popupMessageResId) {

    }

    /**
     * Called as the journal's uploads start or stop. The call can arrive while no adapter exists,
     * hence the check.
     */
    @Override
    public void onUploadingChanged(boolean isLoading) {
        if (adapter != null) {
            adapter.setLoading(isLoading);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal_edit_photo);
        TripPlansActivity.initActionBar(this, ((Toolbar) $(R.id.toolBar)));

        final PoiInTripWrapperMgr state = PoiInTripWrapperMgr.getOrCreate(this);
        PoiInTripWrapper poiInTripWrapper = state.current();

        // Without a current wrapper the screen stays empty and adapter remains null.
        if (poiInTripWrapper != null) {
            Intent intent = getIntent();
            journalId = intent.getStringExtra("id");
            POIInTripRequest poiInTripRequest = poiInTripWrapper.getPoiInTripRequest();
            String tripId = poiInTripRequest != null && poiInTripRequest.tripInfo() != null ? poiInTripRequest.tripInfo().mid() : null;

            JournalDictionary dictionary = JournalDictionary.getInstance();
            journal = dictionary.findJournalWrapper(journalId);
            journalPhotos = journal != null ? journal.getOrCreatePoiWrapper(tripId) : null;
            // A copy, so changes made in the grid leave the wrapper's list intact; the deleted
            // indices are looked up in that list.
            ArrayList<ImageExt> imageExts = new ArrayList<>(poiInTripWrapper.getJournalUri());

            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            mRecyclerView.addItemDecoration(new SpacingDecoration());
            adapter = new JournalEditPhotoAdapter(this, imageExts, journalPhotos, this, DIVIDE, (int) (3));

            boolean ready = false;
            if (journal != null) {
                journal.addPhotoUploadListener(this);
                // The grid starts in the loading state if an upload is already running when the
                // screen opens.
                ready = journal.isUploading();
            }

            mRecyclerView.setAdapter(adapter.setLoading(ready));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (journal != null) {
            journal.removePhotoUploadListener(this);
        }
    }

    public void pickPhotos() {
        PoiInTripWrapper wrapper = PoiInTripWrapperMgr.getOrCreate(this).current();
        List<ImageExt> imageExts = adapter == null ? null : adapter.getPhotos();

        // Caps the selection at 10 photos. The same message appears when there is no wrapper or no
        // adapter.
        if (wrapper == null || imageExts == null || imageExts.size() >= 10) {
            Snackbar.make(mRecyclerView, R.string.hint_uploading_photos_is_limited_to_10, Snackbar.LENGTH_SHORT).show();
            return;
        }

        String tripId = wrapper.getPoiInTripRequest().tripInfo().mid();

        ImagePicker.open(this, 10, journalId, tripId, imageExts, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK && data != null) {
                    List<ImageExt> images = data.getParcelableArrayListExtra("ImagePickerImages");
                    boolean adapter = this.adapter != null;
                    boolean photo = images != null;

                    if (photo && adapter) {
                        this.adapter.addPhotos(images);
                    }
                    // Once true it stays true, so an empty or missing result does not reset it.
                    if (!photosChanged) {
                        photosChanged = photo && !images.isEmpty();
                    }
                    // Picking a photo again cancels its pending deletion. For example, deleting id
                    // a at index 2 gives {a=2}, and picking a again removes that entry.
                    if (photo && deletedPhotos != null) {
                        for (int i = 0; i < images.size(); i++) {
                            String id = (images.get(i)).getId();

                            if (deletedPhotos.get(id) != null) {
                                deletedPhotos.remove(id);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The request code used in onClick when asking for permissions.
            case AFR.PICK_PHOTO_FROM_GALLERY:
                if (PermissionHelper.hasGranted(grantResults)) {
                    pickPhotos();
                }
                break;
        }
    }

    @OnClick(R.id.action_done)
    @Override
    public void onClick(View view) {
        // The binding class routes only action_done clicks here. The image and delete cases run
        // only when those views have this activity set as their click listener.
        int id = view.getId();

        switch (id) {
            case R.id.image:
                if (Shot.hasMissingStoragePermission(this)) {
                    androidx.core.app.ActivityCompat.requestPermissions(this, Shot.getStoragePermissions(), AFR.PICK_PHOTO_FROM_GALLERY);
                } else {
                    pickPhotos();
                }
                break;

            case R.id.action_done:
                // When nothing changed, no result is set and the caller receives the default
                // cancelled result.
                if (adapter != null && photosChanged) {
                    Intent intent = new Intent()
                            .putParcelableArrayListExtra("extra.result", (ArrayList) adapter.getPhotos());

                    if (deletedPhotos != null && !deletedPhotos.isEmpty()) {
                        ArrayList<Integer> list = new ArrayList<>();

                        // Every recorded index goes into the result, but only indices other than
                        // -1 are queued for removal. For example, {a=2, b=-1} returns [2, -1] in
                        // HashMap order and queues only 2.
                        for (Map.Entry<String, Integer> entry : deletedPhotos.entrySet()) {
                            list.add(entry.getValue());

                            if (journalPhotos != null && entry.getValue() > -1) {
                                journalPhotos.addPendingRemovePhotos(java.util.Collections.singletonList(entry.getValue()));
                            }
                        }

                        intent.putIntegerArrayListExtra("extra.result.delete", list);
                    }

                    setResult(RESULT_OK, intent);
                }
                finish();
                break;

            case R.id.delete:
                JournalEditPhotoTag tag = (JournalEditPhotoTag) view.getTag();
                ImageExt imageExt = tag.getData();

                if (imageExt != null) {
                    if (deletedPhotos == null) {
                        deletedPhotos = new HashMap<>();
                    }
                    // The index is looked up in the current wrapper's photo list, and a photo not
                    // found there is stored as -1.
                    deletedPhotos.put(imageExt.getId(), PoiInTripWrapperMgr.getOrCreate(this).current().getJournalUri().indexOf(imageExt));
                }

                if (imageExt != null && journalPhotos != null) {
                    journalPhotos.removePendingUploadPhoto(imageExt);
                }

                // Set even when the tag held no photo.
                photosChanged = true;
                break;
        }
    }

    /**
     * Adds DIVIDE pixels only to the left and top of every cell, so there is no gap after the last
     * column or below the last row. With DIVIDE at 4, each cell sits 4 px from its left and upper
     * neighbours.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left += DIVIDE;
            outRect.top += DIVIDE;
        }
    }
}
