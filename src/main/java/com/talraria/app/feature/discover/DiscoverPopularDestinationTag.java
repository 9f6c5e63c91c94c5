/*
 * Extends the POI cell with a destination cover container and an inset dimension, and clears the
 * cover image when a real cell has no cover.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.R;

class DiscoverPopularDestinationTag extends DiscoverPoiTag {

    @BindView(R.id.destinationCoverContainer) FrameLayout mCoverContainer;

    @BindDimen(R.dimen.t8) int mHorizontalInset;

    public DiscoverPopularDestinationTag(Context context, int layoutRes, ViewGroup parent, int type, View.OnClickListener listener) {
        super(context, layoutRes, parent, type, listener);
    }

    @Override
    public void updateView(int position, Object entryItem) {
        // The parent binds everything first, and this override only adds the missing-cover case.
        super.updateView(position, entryItem);
        if (entryItem instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
            DiscoverLayoutCellRequest.DiscoverLayoutCell data = (DiscoverLayoutCellRequest.DiscoverLayoutCell) entryItem;
            if (data.isPlaceHolder()) {
                return;
            }
            // Placeholder cells have already returned. For a real cell without a cover, the image
            // is replaced with an empty URI so no earlier image stays visible.
            if (data.cover() == null) {
                mCover.setImageURI(Uri.EMPTY);
            }
        }
    }

}
