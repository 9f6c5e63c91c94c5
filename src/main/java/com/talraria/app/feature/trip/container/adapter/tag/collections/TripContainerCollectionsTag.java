package com.talraria.app.feature.trip.container.adapter.tag.collections;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;

/**
 * 收藏清單 Adapter 各列項目 ViewHolder 的基底 Tag 類別，繼承自 {@link Tag}。
 *
 * <p>子類別：</p>
 * <ul>
 *   <li>{@link TripContainerCollectionsTitleTag}：標題行。</li>
 *   <li>{@link TripContainerCollectionsItemTag}：個別收藏項目行。</li>
 *   <li>{@link TripContainerCollectionsToolsTag}：工具列行。</li>
 *   <li>{@link TripContainerCollectionsEmptyTag}：收藏列表為空時的空狀態佔位行。</li>
 *   <li>{@link TripContainerCollectionsLoadingTag}：資料載入中的佔位行。</li>
 *   <li>{@link TripContainerCollectionsItemPlaceHolderTag}：shimmer 骨架佔位行。</li>
 * </ul>
 *
 * <p>提供靜態輔助方法用以啟用／停用（灰化）檢視（{@link #setDimmed}），
 * 並保存編輯模式、唯讀模式與層級等列狀態。</p>
 *
 * @see TripContainerCollectionsAdapter
 * @see Tag
 */
public abstract class TripContainerCollectionsTag extends Tag {

    /**
     * 將一個或多個檢視的視覺狀態設為「啟用」或「停用」。
     *
     * @param dimmed 若為 {@code true}，視圖會被停用並以半透明顯示；
     *               若為 {@code false}，視圖會被啟用並以不透明顯示。
     * @param view   要更新的一個或多個 {@link View}。
     */
    public static void setDimmed(boolean dimmed, View... view) {
        // An empty argument list changes nothing. Each view gets both the enabled state and the
        // alpha, 0.5 when dimmed and 1 otherwise.
        for (int i = 0, length = view.length; i < length; i++) {
            view[i].setEnabled(!dimmed);
            view[i].setAlpha(dimmed ? 0.5f : 1f);
        }
    }

    /**
     * 用以回報收藏項目選取狀態變更的回呼介面。
     */
    public interface OnCollectionsSelectedListener {

        /**
         * 當收藏項目被選取或取消選取時呼叫。
         *
         * @param wrapper  被選取狀態發生變更的收藏封裝物件。
         * @param selected 若選取狀態為選取則為 {@code true}，取消選取則為 {@code false}。
         */
        void onCollectionSelected(TripContainerCollectionsAdapter.CollectionWrapper wrapper, boolean selected);
    }

    /**
     * Until the setters run, level is 0 and edit and read-only are false. Subclasses read these
     * during updateView, so they must be set before binding.
     */
    private final View.OnClickListener mOnClickListener;

    /** 此列在列表層級中的巢層深度。 */
    private int mLevel;
    /** 控制此列是否以編輯模式顯示。 */
    private boolean mIsEdit;
    /** 若列表應以唯讀模式顯示則為 {@code true}。 */
    private boolean mIsReadOnly;

    /**
     * @param type     此 ViewHolder 所對應的版型資源 ID。
     * @param context  用以膨脹版型的 {@link Context}。
     * @param listener 點擊監聽器。
     * @param parent   父 {@link ViewGroup}。
     */
    public TripContainerCollectionsTag(int type, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(type, context, parent);

        mOnClickListener = listener;
    }

    /**
     * 回傳此列目前是否處於編輯模式。
     *
     * @return 若列表處於編輯模式則為 {@code true}，否則為 {@code false}。
     */
    public final boolean isEdit() {
        return mIsEdit;
    }

    /**
     * 回傳此列目前是否處於唯讀模式。
     *
     * @return 若列表處於唯讀模式則為 {@code true}，否則為 {@code false}。
     */
    public final boolean isReadOnly() {
        return mIsReadOnly;
    }

    /**
     * 回傳此列在列表中的巢層深度。
     *
     * @return 巢層深度值。
     */
    public final int getLevel() {
        return mLevel;
    }

    /**
     * 設定此列是否以編輯模式顯示。
     *
     * @param isEdit 若列表應處於編輯模式則為 {@code true}。
     */
    public final void setEdit(boolean isEdit) {
        mIsEdit = isEdit;
    }

    /**
     * 設定此列的巢層深度。
     *
     * @param level 巢層深度值。
     */
    public final void setLevel(int level) {
        mLevel = level;
    }

    /**
     * 設定此列是否以唯讀模式顯示。
     *
     * @param isReadOnly 若列表應處於唯讀模式則為 {@code true}。
     */
    public final void setReadOnly(boolean isReadOnly) {
        mIsReadOnly = isReadOnly;
    }
}
