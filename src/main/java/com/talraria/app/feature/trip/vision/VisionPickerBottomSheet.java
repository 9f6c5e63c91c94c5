/*
 * Shows a full-screen, non-draggable bottom sheet fragment that hosts a map. onCreateDialog
 * inflates the layout, creates the MapView with the saved state, and requests the map with this
 * fragment as the ready callback. The later lifecycle overrides forward resume, low-memory,
 * save-state and destroy to that MapView. onMapReady stops at once when the data list is null or
 * empty.
 */
package com.talraria.app.feature.trip.vision;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.core.bank.result.Data;
import com.talraria.core.vision.VisionCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

@Deprecated
public class VisionPickerBottomSheet extends BottomSheetDialogFragment implements OnMapReadyCallback {

    /**
     * Assigned in onCreateDialog only when an activity is attached, and every lifecycle override
     * below uses it.
     */
    private MapView mMapView;

    private List<Data> mData;
    private OnVisionPickedCallback mCallback;
    private boolean mIsCancelled;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment creates a BottomSheetDialog, so the cast holds and gives
        // access to getBehavior().
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View view = View.inflate(getContext(), R.layout.frag_vision_coach_pois_picker, null);
        dialog.setContentView(view);

        Activity activity = getActivity();

        if (activity != null) {
            // Maps must be initialized before the MapView is created. onCreate receives the saved
            // state so the map can restore it.
            MapsInitializer.initialize(activity);

            mMapView = view.findViewById(R.id.map);
            mMapView.onCreate(savedInstanceState);
            mMapView.getMapAsync(this);

            // Binds this fragment's annotated fields against the inflated sheet layout.
            ButterKnife.bind(this, view);

            // Expanded, not draggable and not hideable, so the sheet cannot be swiped away or
            // resized.
            final BottomSheetBehavior b = dialog.getBehavior();
            {
                b.setState(BottomSheetBehavior.STATE_EXPANDED);
                b.setDraggable(false);
                b.setHideable(false);
            }

            Window window = dialog.getWindow();
            if (window != null) {
                // Drawing the system bar backgrounds with a transparent status bar lets the sheet
                // draw behind it. fitsSystemWindows keeps the content clear of the bars.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
                window.getDecorView().setFitsSystemWindows(true);
                window.setStatusBarColor(Color.TRANSPARENT);

                Resources.getSystem().getDisplayMetrics();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }

        return dialog;
    }

    @Override
    public final void onDestroyView() {
        // The map is destroyed before the fragment's view, while the MapView still exists.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Hiding pauses the map and dismisses the sheet. Becoming visible again only reaches
        // super.
        if (hidden) {
            mMapView.onPause();
            dismiss();
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Returns early for null or empty data, and nothing follows for a non-empty list.
        if (mData == null) return;
        else if (mData.isEmpty()) return;

    }

    @Override
    public final void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    public interface OnVisionPickedCallback extends VisionCallback {
    }
}
