/*
 * Empty-state row of the collections list: it inflates whatever layout the caller passes as type
 * and keeps no state beyond what the base class holds.
 */
package com.talraria.app.feature.trip.container.adapter.tag.collections;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 收藏列表空狀態佔位 Tag。
 *
 * <p>當收藏列表為空時使用之空狀態佔位行項目 ViewHolder。</p>
 *
 * <p>父類別：{@link TripContainerCollectionsTag}</p>
 */
public class TripContainerCollectionsEmptyTag extends TripContainerCollectionsTag {

    /**
     * The layout is chosen by the caller rather than fixed here, unlike the placeholder row.
     */
    public TripContainerCollectionsEmptyTag(int type, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(type, context, listener, parent);
    }

    /**
     * 更新空狀態佔位列的視圖。
     *
     * @param position 列在列表中的位置。
     * @param data     用於繫結至此列的資料物件。
     */
    @Override
    public final void updateView(int position, Object data) {
    }
}
