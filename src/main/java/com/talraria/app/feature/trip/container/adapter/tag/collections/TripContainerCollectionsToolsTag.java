/*
 * Toolbar row of the collections list: it inflates whatever layout the caller passes as type and
 * binds no data.
 */
package com.talraria.app.feature.trip.container.adapter.tag.collections;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 收藏清單工具列的 ViewHolder Tag，繼承自 {@link TripContainerCollectionsTag}。
 *
 * <p>不綁定資料，updateView 為空實作。</p>
 *
 * @see TripContainerCollectionsTag
 */
public class TripContainerCollectionsToolsTag extends TripContainerCollectionsTag {

    public TripContainerCollectionsToolsTag(int type, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(type, context, listener, parent);
    }

    /**
     * Empty, so whatever state the toolbar shows comes from outside this binding call.
     */
    @Override
    public final void updateView(int position, Object data) {

    }
}
