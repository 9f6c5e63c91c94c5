/*
 * Turns a list of discover layouts into one placeholder cell per supported layout and pages them
 * through a DiscoverLoadingQueue. buildSlots creates a keyed Slot per layout, returns the
 * placeholders in list order and resets the queue with the same keys. When a placeholder is shown,
 * findSlotByCell maps it back to its slot and asks the queue which slot may load. Each finished
 * request is then reported through applyLoadResult or cancelSlot, which swap or drop the
 * placeholder mapping and free the queue for nextSlot.
 */
package com.talraria.app.feature.discover;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.discover.DiscoverLayoutRequest.DiscoverLayoutData;
import com.talraria.app.feature.discover.DiscoverLayoutRequest.DiscoverLayoutType;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DiscoverMainLayoutLoader {

    /**
     * Paging state for one layout block: the queue key, the layout whose next token is updated
     * after each page, and the cell that currently stands in for the next page.
     */
    static final class Slot {

        final String key;

        final DiscoverLayoutData layout;

        final List<DiscoverLayoutCell> renderedItems = new ArrayList<>();

        DiscoverLayoutCell loadingItem;

        int offset;

        public Slot(String key,
                    DiscoverLayoutData layout,
                    DiscoverLayoutCell loadingItem) {
            this.key = key;
            this.layout = layout;
            this.loadingItem = loadingItem;
        }
    }

    private static final DiscoverLayoutType[] DEFAULT_LAYOUT_TYPES = new DiscoverLayoutType[]{
            DiscoverLayoutType.PERSONAL,
            DiscoverLayoutType.TRIP_PRODUCTS,
            DiscoverLayoutType.WEEKEND_FLIGHTS,
            DiscoverLayoutType.PRODUCT_LIST,
            DiscoverLayoutType.GUIDE,
            DiscoverLayoutType.POPULAR_ITINERARY,
            DiscoverLayoutType.TOPIC,
            DiscoverLayoutType.FEATURE_LIST,
            DiscoverLayoutType.EXPERT_LIST,
            DiscoverLayoutType.POPULAR_POI,
            DiscoverLayoutType.FOLLOWING,
            DiscoverLayoutType.LATEST_JOURNAL,
            DiscoverLayoutType.POPULAR_JOURNAL,
            DiscoverLayoutType.PRODUCT_BANNER,
            DiscoverLayoutType.CITY};

    private final List<Slot> mSlots = new ArrayList<>();

    private final Map<String, Slot> mSlotsByKey = new LinkedHashMap<>();

    /**
     * Keyed by object identity, so two placeholders that compare as equal still map to their own
     * slots.
     */
    private final IdentityHashMap<DiscoverLayoutCell, Slot> mSlotsByLoadingItem = new IdentityHashMap<>();

    private final DiscoverLoadingQueue mQueue = new DiscoverLoadingQueue();

    public final ArrayList buildSlots(List<DiscoverLayoutData> layouts) {
        mSlots.clear();
        mSlotsByKey.clear();
        mSlotsByLoadingItem.clear();

        ArrayList slotKeys = new ArrayList();
        ArrayList displayItems = new ArrayList();
        Map<String, Integer> indexes = new LinkedHashMap<>();

        if (layouts != null) {
            for (DiscoverLayoutData layout : layouts) {
                if (layout == null || layout.layoutType() == null) {
                    continue;
                }

                switch (layout.layoutType()) {
                    case TRIP_PRODUCTS:
                    case WEEKEND_FLIGHTS:
                    case PRODUCT_LIST:
                    case PRODUCT_TEST:
                    case TOPIC:
                    case CITY:
                    case POPULAR_POI:
                    case POPULAR_ITINERARY:
                    case GUIDE:
                    case PERSONAL:
                    case FEATURE_LIST:
                    case EXPERT_LIST:
                    case FOLLOWING:
                    case LATEST_JOURNAL:
                    case POPULAR_JOURNAL:
                    case PRODUCT_BANNER:
                        // The category is lowercased with the root locale, so TOPIC layouts with
                        // categories "Asia" and "asia" share the identity TOPIC:asia.
                        String identity = layout.layoutType().name() + ':' + (layout.category() == null ? "" : layout.category()).toLowerCase(Locale.ROOT);
                        // The first TOPIC:asia layout gets index 0 and key TOPIC:asia:0, and the
                        // second gets index 1 and key TOPIC:asia:1.
                        int index = indexes.containsKey(identity) ? indexes.get(identity) : 0;
                        indexes.put(identity, index + 1);

                        // key 是這個 layout slot 的唯一識別：identity + index，
                        // 讓同一種 layout/category 的多個區塊有不同 key。
                        String key = new StringBuilder(identity).append(':').append(index).toString();
                        DiscoverLayoutCell loadingItem = createCell(layout.layoutType(),
                                layout.name(),
                                layout.category());

                        Slot slot = new Slot(key, layout, loadingItem);
                        mSlots.add(slot);
                        mSlotsByKey.put(key, slot);

                        // 以 loadingItem 反查所屬的 slot。
                        mSlotsByLoadingItem.put(loadingItem, slot);

                        slotKeys.add(key);
                        displayItems.add(loadingItem);
                        break;
                }
            }
        }

        // The queue receives the keys in display order, so when several slots are visible the
        // earliest one in the list loads first.
        mQueue.reset(slotKeys);
        return displayItems;
    }

    /**
     * Returns the slot that the queue started, which can differ from the item's own slot. Returns
     * null when another slot is loading, when the item is not a current placeholder, or when its
     * slot is complete.
     */
    public final Slot findSlotByCell(DiscoverLayoutCell item) {
        Slot slot = mSlotsByLoadingItem.get(item);
        if (slot == null) {
            return null;
        }

        // 標記此 slot 可見，並取得 queue 中開始載入的 slot。
        String nextPending = mQueue.startLoading(slot.key);
        return nextPending == null ? null : mSlotsByKey.get(nextPending);
    }

    /**
     * Starts the next visible pending slot after a load ends; returns null while one is still
     * loading or none is waiting.
     */
    public final Slot nextSlot() {
        String key = mQueue.nextPending();
        return key == null ? null : mSlotsByKey.get(key);
    }

    // Slot 完成一次 request 後：累加 offset、更新 nextToken、移除舊 placeholder 的反查，
    // 並通知 queue 本次 active slot 已完成，以及是否還有下一頁可讀。
    public final void applyLoadResult(Slot slot, int returnCount, String nextToken, boolean hasNextPage, DiscoverLayoutCell next) {
        slot.offset += Math.max(0, returnCount);
        slot.layout.setDataNextToken(nextToken);

        mSlotsByLoadingItem.remove(slot.loadingItem);

        // A new placeholder is mapped only when there is a further page and a cell for it.
        // Otherwise the slot becomes complete, and its old loadingItem stays unmapped.
        if (hasNextPage && next != null) {
            slot.loadingItem = next;
            mSlotsByLoadingItem.put(next, slot);
        }

        mQueue.completeLoading(slot.key, hasNextPage && next != null);
    }

    /**
     * Ends paging for this slot. Its placeholder no longer resolves, and the queue marks it
     * complete only if it is the active slot.
     */
    public final void cancelSlot(Slot slot) {
        mSlotsByLoadingItem.remove(slot.loadingItem);
        mQueue.completeLoading(slot.key, false);
    }

    public final boolean isSlotLoading(Slot slot) {
        return mQueue.isActive(slot.key);
    }

    // 丟棄所有 slot 與 queue 狀態。
    public final void clearSlots() {
        mSlots.clear();
        mSlotsByKey.clear();
        mSlotsByLoadingItem.clear();
        mQueue.reset(null);
    }

    /**
     * With a nonzero count the result is a placeholder group of that many placeholder children,
     * each with the same type and category. Otherwise it is a single placeholder cell. In both
     * cases the returned cell gets the title, type and category.
     */
    public static DiscoverLayoutCell createCell(DiscoverLayoutType type, String name, String category) {
        // 依 layoutType 的宣告順序決定 placeholder 子項目數量
        int count;
        switch (type.ordinal()) {
            case 9:
            case 10:
                count = 1;
                break;

            case 4:
            case 15:
                count = 2;
                break;

            case 6:
            case 12:
            case 13:
            case 16:
            case 24:
            case 27:
                count = 3;
                break;

            default:
                count = 0;
                break;
        }

        DiscoverLayoutCell output = new DiscoverLayoutCell(true).setLayoutType(type);

        if (count > 0) {
            ArrayList<DiscoverLayoutCell> items = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                items.add(new DiscoverLayoutCell(true).setLayoutType(type).setCategory(category));
            }
            output = new DiscoverLayoutCell(items).setPlaceHolder(true);
        }
        return output.setLayoutType(type).setTitle(name).setCategory(category);
    }

    /**
     * Builds one untitled placeholder per DEFAULT_LAYOUT_TYPES entry, in that order. These cells
     * are never registered as slots, so findSlotByCell returns null for them.
     */
    public static ArrayList createDefaultCells() {
        ArrayList output = new ArrayList();
        for (DiscoverLayoutType type : DEFAULT_LAYOUT_TYPES) {
            output.add(createCell(type, null, null));
        }
        return output;
    }
}
