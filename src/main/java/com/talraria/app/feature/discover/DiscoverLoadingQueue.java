/*
 * Lets only one keyed slot load a page at a time. reset fills the entries in the given order.
 * startLoading marks a slot visible and then starts the first visible pending slot in that order,
 * which can be a different slot from the one just marked. completeLoading must be called with the
 * active key to free the queue. It returns the slot to pending or complete and clears its
 * visibility, so the slot loads again only after another startLoading.
 */
package com.talraria.app.feature.discover;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class DiscoverLoadingQueue {

    private enum State {
        // 尚未載入，等待輪到本 slot
        PENDING,

        // 該 slot 目前有 request 正在執行
        LOADING,

        // 該 slot 已無下一頁可載入
        COMPLETE
    }

    private static final class Entry {
        // 預設不可見；被 startLoading() 標記為可見後才會被 nextPending() 挑選。
        private boolean visible;
        private State state = State.PENDING;
    }

    /**
     * The LinkedHashMap keeps the order from reset, and that order decides which visible slot
     * nextPending picks first.
     */
    private final Map<String, Entry> mEntries = new LinkedHashMap<>();

    private String mActiveKey;

    public final String startLoading(String key) {
        Entry entry = mEntries.get(key);
        if (entry == null || entry.state == State.COMPLETE) {
            return null;
        }

        entry.visible = true;

        // 標記可見後嘗試推進 queue，回傳開始載入的 key。
        return nextPending();
    }

    public final void completeLoading(String key, boolean hasNextToken) {
        // A stale key or a key that is not active is ignored, so it cannot end another slot's
        // turn.
        if (!isActive(key)) {
            return;
        }

        Entry entry = mEntries.get(key);
        if (entry != null) {
            entry.state = hasNextToken ? State.PENDING : State.COMPLETE;

            // 不論繼續 pending 或 complete，都清除 visible；之後需由 startLoading() 重新標記。
            entry.visible = false;
        }

        mActiveKey = null;
    }

    public final String nextPending() {
        if (mActiveKey != null) {
            return null;
        }

        for (Map.Entry<String, Entry> set : mEntries.entrySet()) {
            Entry entry = set.getValue();
            if (entry.visible && entry.state == State.PENDING) {
                entry.state = State.LOADING;
                mActiveKey = set.getKey();
                return mActiveKey;
            }
        }
        return null;
    }

    public final boolean isActive(String key) {
        return key != null && key.equals(mActiveKey);
    }

    public final void reset(ArrayList names) {
        mEntries.clear();
        mActiveKey = null;

        if (names == null) {
            return;
        }

        int count = names.size();
        for (int i = 0; i < count; i++) {
            String name = (String) names.get(i);
            if (name != null) {
                mEntries.put(name, new Entry());
            }
        }
    }
}
