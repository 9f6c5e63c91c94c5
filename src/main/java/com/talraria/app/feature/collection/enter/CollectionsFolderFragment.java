/*
 * Collections fragment variant for folder contents. It centres its empty-state loading view and
 * holds fields for a refresh layout, a create-folder button and a move, copy and delete bottom
 * bar.
 */
package com.talraria.app.feature.collection.enter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CollectionsFolderFragment extends CollectionsFragment {

    // Views of the folder layout, bound by CollectionsFolderFragment_ViewBinding.
    SwipeRefreshLayout mSwipeRefreshLayout;
    FrameLayout frameLayout;
    View btCreateFolder;
    LinearLayout mBottomSheetLayout;
    TextView tvMove;
    TextView tvCopy;
    TextView tvDelete;

    @Override
    public boolean isEmptyLoadingCenter() {
        return true;
    }
}
