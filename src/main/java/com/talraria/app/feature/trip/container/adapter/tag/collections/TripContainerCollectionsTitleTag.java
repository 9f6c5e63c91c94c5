/*
 * Header row of the collections list: the row's root view is itself a TextView, and each bind
 * writes the title of the wrapper's DiscoverLayoutCell into it.
 */
package com.talraria.app.feature.trip.container.adapter.tag.collections;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;

/**
 * 收藏清單的標題列 ViewHolder Tag，繼承自 {@link TripContainerCollectionsTag}。
 *
 * <p>itemView 本身為 TextView，顯示資料的標題。</p>
 *
 * @see TripContainerCollectionsTag
 */
public class TripContainerCollectionsTitleTag extends TripContainerCollectionsTag {

    /**
     * The type passed in must inflate a layout whose root is a TextView, because updateView casts
     * itemView to one.
     */
    public TripContainerCollectionsTitleTag(int type, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(type, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Data that is not a CollectionWrapper is treated like a wrapper without a cell.
        TripContainerCollectionsAdapter.CollectionWrapper wrapper = (data instanceof TripContainerCollectionsAdapter.CollectionWrapper) ? (TripContainerCollectionsAdapter.CollectionWrapper) data : null;
        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = (wrapper == null) ? null : wrapper.getData();

        // When there is no cell the text is not cleared, so a recycled row keeps its previous
        // title.
        if (cell == null) return;
        ((TextView) itemView).setText(cell.title());
    }
}
