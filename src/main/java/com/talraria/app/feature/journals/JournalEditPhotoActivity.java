package com.talraria.app.feature.journals;

import android.content.Context;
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

import shared.client.app.feature.journal.PhotoAdapter;
import shared.client.app.feature.trip.plan.poi.detail.photo.state.TripState;
import com.talraria.app.core.OffLineActivity;
import shared.client.app.util.ImagePicker;
import shared.client.app.util.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edits the photos of the POI held in TripState. The result carries the photo list and the indices
 * of deleted photos.
 */
public class JournalEditPhotoActivity extends OffLineActivity implements View.OnClickListener, JournalDictionary.Listener {

    @BindDimen(R.dimen._s2)
    public int DIVIDE;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    public PhotoAdapter adapter;
    public String journalId;
    public boolean photosChanged;
    public JournalDictionary.Journal journal;
    public JournalDictionary.JournalPhotos journalPhotos;
    public Map<String, Integer> deletedPhotos;

    @Override
    public void notifyNetworkStatus(int networkStatus, int popupMessageResId) {

    }

    @Override
    public void setLoading(boolean isLoading) {
        if (adapter != null) {
            adapter.setLoading(isLoading);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal_edit_photo);
        TripPlansActivity.initActionBar(this, ((Toolbar) $(R.id.toolBar)));

        final TripState state = TripState.getInstance((Context) this);
        PoiInTripWrapper poiInTripWrapper = state.poiWrapper;

        // Without a POI wrapper nothing is set up and adapter stays null. setLoading, pickPhotos
        // and done all tolerate that.
        if (poiInTripWrapper != null) {
            Intent intent = getIntent();
            journalId = intent.getStringExtra("id");
            POIInTripRequest poiInTripRequest = poiInTripWrapper.request;
            // tripId is null when the request or its trip info is missing.
            String tripId = poiInTripRequest != null && poiInTripRequest.tripInfo() != null ? poiInTripRequest.tripInfo().mid() : null;

            JournalDictionary dictionary = JournalDictionary.getInstance();
            journal = dictionary.get(journalId);
            journalPhotos = journal != null ? journal.photosFor(tripId) : null;
            // The adapter gets its own copy, so adding photos there leaves the wrapper's list
            // unchanged.
            ArrayList<ImageExt> imageExts = new ArrayList<>(poiInTripWrapper.photos());

            // Three columns, matching the span count passed to the adapter.
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            mRecyclerView.addItemDecoration(new SpacingDecoration());
            adapter = new PhotoAdapter(this, imageExts, journalPhotos, this, DIVIDE, (int) (3));

            boolean ready = false;
            if (journal != null) {
                // The listener must be removed in onDestroy so the journal stops calling back into
                // this activity.
                journal.listeners.add(this);
                ready = journal.ready;
            }

            mRecyclerView.setAdapter(adapter.setLoading(ready));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (journal != null) {
            journal.listeners.remove(this);
        }
    }

    public void pickPhotos() {
        PoiInTripWrapper wrapper = TripState.getInstance((Context) this).poiWrapper;
        List<ImageExt> imageExts = adapter == null ? null : adapter.getPhotos();

        // At 10 photos or more, or with no wrapper or adapter, only the limit hint is shown.
        if (wrapper == null || imageExts == null || imageExts.size() >= 10) {
            Snackbar.make(mRecyclerView, R.string.hint_uploading_photos_is_limited_to_10, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Here request and its trip info must be non-null, or this throws NullPointerException.
        String tripId = wrapper.request.tripInfo().mid();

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
                    // photosChanged only turns on here. Picking an empty list never clears an
                    // earlier change.
                    if (!photosChanged) {
                        photosChanged = photo && !images.isEmpty();
                    }
                    // A photo picked again whose id was marked deleted stops counting as deleted.
                    if (photo && deletedPhotos != null) {
                        for (int i = 0; i < images.size(); i++) {
                            String id = (images.get(i)).id;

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
            // 129 is the request code used in onClick when asking for permissions.
            case 129:
                if (PermissionUtils.isGranted(grantResults)) {
                    pickPhotos();
                }
                break;
        }
    }

    @OnClick(R.id.action_done)
    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.image:
                if (PermissionUtils.hasPermissions(this)) {
                    androidx.core.app.ActivityCompat.requestPermissions(this, PermissionUtils.requiredPermissions(), 129);
                } else {
                    pickPhotos();
                }
                break;

            case R.id.action_done:
                // Without changes no result is set, and finish() returns the default canceled
                // result.
                if (adapter != null && photosChanged) {
                    Intent intent = new Intent()
                            .putParcelableArrayListExtra("extra.result", (ArrayList) adapter.getPhotos());

                    // The delete list holds the photos' original indices, in HashMap iteration
                    // order rather than deletion order.
                    if (deletedPhotos != null && !deletedPhotos.isEmpty()) {
                        ArrayList<Integer> list = new ArrayList<>();

                        for (Map.Entry<String, Integer> entry : deletedPhotos.entrySet()) {
                            list.add(entry.getValue());

                            if (journalPhotos != null) {
                                journalPhotos.removed.remove(entry.getKey());
                            }
                        }

                        intent.putIntegerArrayListExtra("extra.result.delete", list);
                    }

                    // -1 is Activity.RESULT_OK.
                    setResult(-1, intent);
                }
                finish();
                break;

            case R.id.delete:
                // The delete view's tag must be a JournalEditPhotoTag, or the cast throws.
                JournalEditPhotoTag tag = (JournalEditPhotoTag) view.getTag();
                ImageExt imageExt = tag.photo;

                if (imageExt != null) {
                    if (deletedPhotos == null) {
                        deletedPhotos = new HashMap<>();
                    }
                    // Deleting the same id twice overwrites the entry, so each id is reported
                    // once.
                    deletedPhotos.put(imageExt.id, imageExt.index);
                }

                if (imageExt != null && journalPhotos != null) {
                    journalPhotos.removed.remove(imageExt.id);
                }

                // Set even when the tag holds no photo.
                photosChanged = true;
                break;
        }
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only left and top offsets are added, so the right and bottom edges of the grid get
            // no gap.
            outRect.left += DIVIDE;
            outRect.top += DIVIDE;
        }
    }
}
