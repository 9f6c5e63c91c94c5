/*
 * Loading row of the collections list: it inflates whatever layout the caller passes as type and
 * binds nothing.
 */
package com.talraria.app.feature.trip.container.adapter.tag.collections;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 收藏列表載入中佔位 Tag。
 *
 * <p>當收藏資料仍在載入時使用之佔位行項目 ViewHolder。</p>
 *
 * <p>父類別：{@link TripContainerCollectionsTag}</p>
 */
public class TripContainerCollectionsLoadingTag extends TripContainerCollectionsTag {

    public TripContainerCollectionsLoadingTag(int type, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(type, context, listener, parent);
    }

    /**
     * Empty; the row looks the same whatever data or position it is given.
     */
    @Override
    public final void updateView(int position, Object data) {

    }
}
