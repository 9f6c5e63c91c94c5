package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Sticky item header over a list that sits in a bottom sheet above a map. The header shows only
 * while the sheet is fully expanded and the list is scrolled past its first row; a click on it is
 * passed to the listener given at setup. Once a map is attached, its bottom padding follows the
 * part of the screen the sheet covers, so the map's centre stays in the visible area.
 */
public class JournalStickHeader {

    private final Context mContext;
    private RecyclerView mRecyclerView;
    private View mHeader;
    private GoogleMap mGoogleMap;
    private int mState = BottomSheetBehavior.STATE_HALF_EXPANDED;

    public JournalStickHeader(Context context) {
        mContext = context;
    }

    public final void setup(RecyclerView recyclerView, View header, View.OnClickListener listener) {
        mRecyclerView = recyclerView;
        mHeader = header;
        if (header != null) {
            header.setOnClickListener(listener);
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    updateHeader();
                }
            });
        }
        updateHeader();
    }

    public final void setState(int state) {
        mState = state;
        updateHeader();
        updateMapPadding();
    }

    public final void setGoogleMap(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        updateMapPadding();
    }

    private void updateHeader() {
        if (mHeader == null) {
            return;
        }
        boolean scrolled = false;
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            scrolled = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0;
        }
        mHeader.setVisibility(mState == BottomSheetBehavior.STATE_EXPANDED && scrolled ? View.VISIBLE : View.GONE);
    }

    private void updateMapPadding() {
        if (mGoogleMap == null || mRecyclerView == null) {
            return;
        }
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        int[] location = new int[2];
        mRecyclerView.getLocationOnScreen(location);
        // A collapsed sheet leaves the whole map visible; otherwise the sheet's top bounds it.
        int covered = mState == BottomSheetBehavior.STATE_COLLAPSED ? 0 : Math.max(0, screenHeight - location[1]);
        mGoogleMap.setPadding(0, 0, 0, covered);
    }
}
