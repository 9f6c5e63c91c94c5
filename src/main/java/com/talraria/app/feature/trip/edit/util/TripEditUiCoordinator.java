/*
 * Provides a static, clamped scroll helper for a RecyclerView, along with one empty callback
 * interface.
 */
package com.talraria.app.feature.trip.edit.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TripEditUiCoordinator {

    public interface ScrollToLastItem {}

    private static final String TAG = "TripEditUi";

    /**
     * RecyclerView 標準捲動入口。
     *
     * 滾動策略：
     * - LinearLayoutManager：{@code scrollToPositionWithOffset(index, offset)}（精準對齊）
     * - 其他 LayoutManager：只捲到 index，offset 無法套用
     *
     * index 為負數、RecyclerView 為 null 或沒有項目時不捲動；
     * index 超過 {@code itemCount - 1} 時會限制為最後一項。
     */
    public static void scrollToPosition(RecyclerView recyclerView, int index, int offset) {
        if (index <= -1 || recyclerView == null) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A missing adapter counts as zero items, so the check below returns early.
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        if (itemCount <= 0) {
            return;
        }

        // The index is clamped to the last item; for example, index 12 with 10 items becomes 9.
        int safeIndex = index;
        if (safeIndex >= itemCount) {
            safeIndex = itemCount - 1;
        }

        if (safeIndex <= -1) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Scrolling needs a layout manager, so without one nothing happens.
        if (layoutManager == null) {
            return;
        }

        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(safeIndex, offset);
            return;
        }

        // Any other layout manager ignores the offset.
        recyclerView.scrollToPosition(safeIndex);
    }
}
