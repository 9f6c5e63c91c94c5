/*
 * Binds one collection row from a CollectionWrapper, which may carry a legacy CollectionRequest or
 * a DiscoverLayoutCell. updateView fills mWrapper, mLegacy and mData first; a legacy record takes
 * precedence and returns early, otherwise the cell is drawn as a folder (type 19) or a place. Edit
 * mode, read-only mode and level, all kept by the base class, decide which of the edit, delete,
 * more, checkbox, count, original-name and label views are visible. Clicks on the three action
 * buttons tag the view with this row and forward it to the listener from the adapter, while
 * checkbox changes go through select to the adapter.
 */
package com.talraria.app.feature.trip.container.adapter.tag.collections;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter.CollectionWrapper;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

/**
 * 收藏清單中單一收藏項目的 ViewHolder Tag，繼承自 {@link TripContainerCollectionsTag}。
 * 負責以下 Adapter 列檢視：
 * adapter_item_container_collections_item（收藏項目）
 * <p>
 * 功能：
 *   - 以圖片、標題、別名（aliasName）、原始標題與標籤顯示收藏項目資料。
 *   - 當收藏為資料夾時顯示資料夾圖標，否則顯示從遠端 URL 載入的封面照片（{@link TalrariaImageView}）。
 *   - 依編輯模式切換編輯（{@link #mEdit}）、刪除（{@link #mDeleteFolder}）與更多（{@link #mMore}）按鈕。
 *   - 在資料夾類型（type == 19）時顯示收藏數量（{@link #mCollectionsCount}）。
 *   - 提供勾選框（{@link #mCheckBox}）供多選選取與選取狀態回呼。
 *   - 保存 {@link DiscoverLayoutCellRequest.DiscoverLayoutCell} 資料用於顯示與選取。
 */
public class TripContainerCollectionsItemTag extends TripContainerCollectionsTag {

    /**
     * Zero used as the lower bound for the folder count and as the empty length for labels.
     */
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.count)
    TextView mCollectionsCount;
    @BindView(R.id.image)
    TalrariaImageView mImg;
    @BindView(R.id.editItem)
    AppCompatImageView mEdit;
    @BindView(R.id.deleteFolder)
    AppCompatImageView mDeleteFolder;
    @BindView(R.id.more)
    AppCompatImageView mMore;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.originalName)
    TextView mOriginalName;
    @BindView(R.id.labels)
    TextView mLabels;
    /**
     * The adapter passed to the constructor, stored here so that select can report selection
     * changes.
     */
    private final TripContainerCollectionsTag.OnCollectionsSelectedListener mOnCollectionsSelectedListener;
    /** 封裝此列的收藏項目。 */
    private CollectionWrapper mWrapper;
    /** 此列顯示的原始收藏資料（舊模型）。 */
    private CollectionRequest mLegacy;
    /** 此列顯示的原始 DiscoverLayoutCellRequest 資料。 */
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;
    /** 收藏項目點擊監聽器（轉發至 Adapter 之點擊處理）。 */
    private final View.OnClickListener mOnClickListener;
    /** 綁定至圖片視圖的圖片連結。 */
    private Object mLink;
    /**
     * Plural and singular format strings for the folder count; both receive the count as their
     * only argument.
     */
    @BindString(R.string.format_places)
    String PLACES;
    @BindString(R.string.format_place)
    String PLACE;

    public TripContainerCollectionsItemTag(Context context, ViewGroup parent, TripContainerCollectionsAdapter collectionsAdapter, View.OnClickListener listener) {
        super(R.layout.adapter_item_container_collections_item, context, listener, parent);

        // This assignment compiles only because TripContainerCollectionsAdapter implements
        // OnCollectionsSelectedListener.
        mOnCollectionsSelectedListener = collectionsAdapter;
        mOnClickListener = listener;

        // Tapping anywhere on the row goes straight to the same listener, without the tag set in
        // onClick.
        itemView.setOnClickListener(listener);
    }

    /** 回傳綁定至此列的 DiscoverLayoutCell 資料物件。 */
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getData() {
        return mData;
    }

    /**
     * 選取或取消選取此收藏項目，並通知 Adapter。
     *
     * @param wrapper  收藏項目封裝物件。
     * @param selected 若項目應標記為已選取則為 true，反之則為 false。
     */
    public final void select(CollectionWrapper wrapper, boolean selected) {
        // The adapter is notified before the wrapper's flag changes, so during the callback
        // wrapper.isSelected() still returns the previous state.
        mOnCollectionsSelectedListener.onCollectionSelected(wrapper, selected);
        wrapper.setSelected(selected);
    }

    /** 回傳此列目前的收藏項目封裝物件。 */
    public final CollectionWrapper getWrapper() {
        return mWrapper;
    }

    @OnClick({R.id.editItem, R.id.deleteFolder, R.id.more})
    public void onClick(View v) {
        // The shared listener can recover this row, and through it getWrapper or getData, from the
        // clicked view's tag.
        v.setTag(this);

        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Any other data type clears all three fields, so no values from the previous binding of a
        // recycled row survive.
        mWrapper = (data instanceof CollectionWrapper) ? (CollectionWrapper) data : null;
        mData = (mWrapper == null) ? null : mWrapper.getData();
        mLegacy = (mWrapper == null) ? null : mWrapper.getLegacy();

        // The legacy branch returns early, so the edit, delete and count views keep whatever
        // visibility an earlier binding gave them.
        if (mLegacy != null) {
            if (mLegacy.isFolder()) {
                mImg.setImageResource(R.drawable.ic_folder_48);
            } else {
                // Used when there is no cover or the cover's link is empty.
                final String DEFAULT = "https://assets.travelapp.example/web/img_place_default.jpg";
                final Photo photo = mLegacy.cover();

                String link = (photo == null) ? null : photo.photoLink(true);
                if (TextUtils.isEmpty(link)) link = DEFAULT;
                mImg.setImageUrl(link);
            }

            String title = mLegacy.title();

            mTitle.setText(title);

            // In this branch the checkbox is shown whatever the edit mode, while more, original
            // name and labels are always hidden.
            mCheckBox.setVisibility(View.VISIBLE);
            mMore.setVisibility(View.GONE);
            mOriginalName.setVisibility(View.GONE);
            mLabels.setVisibility(View.GONE);

            if (mWrapper != null) {
                // Removing the listener first stops setChecked from firing a listener left by an
                // earlier binding, which could select the wrong wrapper.
                mCheckBox.setOnCheckedChangeListener(null);
                final boolean selected = mWrapper.isSelected();
                mCheckBox.setChecked(selected);

                // Posted rather than run directly, so it runs after this binding pass and after
                // the checked state above is applied.
                mCheckBox.post(new CheckBoxBindRunnable(this, mWrapper));
            }

            return;
        }

        // A wrapper with neither legacy data nor a cell leaves every view as it was.
        if (mData == null) return;

        String title = mData.title();
        int level = getLevel();
        int checkBoxVisibility;
        int tagsVisibility;
        int titleOrigVisibility;
        int collectionsCountVisibility;
        int deleteVisibility;
        // Only the place branch can show the edit button; folders always keep it hidden.
        int editVisibility = View.GONE;
        int moreVisibility = View.GONE;

        // type 19：資料夾
        if (mData.type() == 19) {
            mImg.setImageResource(R.drawable.ic_folder_48);

            // More is hidden in edit mode and for top-level folders; for example, with edit off
            // and level 2 it is visible.
            moreVisibility = isEdit() ? View.GONE : level == 1 ? View.GONE : View.VISIBLE;
            checkBoxVisibility = View.GONE;
            collectionsCountVisibility = View.GONE;
            // Outside edit mode delete is hidden. In edit mode a level-1 folder shows it only when
            // tripContainer() is null, and deeper folders always show it; for example, edit on,
            // level 1 and a non-null trip container gives GONE.
            deleteVisibility = !isEdit() ? View.GONE : level == 1 ? mData.tripContainer() == null ? View.VISIBLE : View.GONE : View.VISIBLE;

            int count = mWrapper == null ? ZERO : mWrapper.getCollectionsCount();
            count = Math.max(ZERO, count);
            // A negative count becomes 0; counts 0 and 1 use PLACE and 2 or more use PLACES, so 3
            // is formatted with PLACES.
            mCollectionsCount.setText(String.format((count > 1) ? PLACES : PLACE, count));

            // The count is shown only for non-legacy wrappers; the folder title stays the raw
            // title, without an alias.
            if (mWrapper != null && !mWrapper.isLegacy()) {
                collectionsCountVisibility = View.VISIBLE;
            }

            titleOrigVisibility = View.GONE;
            tagsVisibility = View.GONE;
        } else {
            String aliasName = mData == null ? null : mData.aliasName();
            String displayTitle = title;
            if (!TextUtils.isEmpty(aliasName)){
                // For example, title "Tokyo" with alias "Home" becomes "Home(Tokyo)"; with no
                // alias the raw title is shown.
                displayTitle = aliasName + "(" + title + ")";
            }

            String url = "https://assets.travelapp.example/web/img_place_default.jpg";

            final Photo photo = mData.cover();
            final String photoUrl = (photo == null) ? null : photo.photoLink(true);
            if (!TextUtils.isEmpty(photoUrl)) {
                url = photoUrl;
            }

            // Always non-null here, because url starts from the default link and is replaced only
            // by a non-empty photo link.
            mLink = url;

            if (mLink != null) {
                TalrariaImageView img = mImg;
                // The resize size is set before the URL, so the load uses 64 dp.
                img.setResizeDp(64);
                img.setImageUrl(String.valueOf(mLink));
            }

            // Edit mode shows the checkbox and edit button and hides more; normal mode does the
            // opposite, and places never show delete or the count.
            checkBoxVisibility = isEdit() ? View.VISIBLE : View.GONE;
            collectionsCountVisibility = View.GONE;

            editVisibility = isEdit() ? View.VISIBLE : View.GONE;
            moreVisibility = isEdit() ? View.GONE : View.VISIBLE;
            deleteVisibility = View.GONE;

            if (isEdit() && mWrapper != null) {
                mCheckBox.setOnCheckedChangeListener(null);
                final boolean selected = mWrapper.isSelected();
                mCheckBox.setChecked(selected);

                // Only in edit mode does this row rebind the checkbox to its wrapper; otherwise
                // the checkbox is hidden and its listener is left untouched.
                mCheckBox.post(new CheckBoxBindRunnable(this, mWrapper));
            }

            final String orig = mData.titleOriginal();

            // 與原始（未加別名）的標題比較
            boolean equal = !TextUtils.isEmpty(title) && title.equals(orig);

            // The original name is shown only when it is non-empty and differs from the raw title;
            // an empty title makes equal false, so any non-empty original is shown.
            titleOrigVisibility = (TextUtils.isEmpty(orig) || equal) ? View.GONE : View.VISIBLE;

            mOriginalName.setText(orig);

            String[] strings = mData.labels();

            boolean b = strings == null || strings.length == ZERO;

            tagsVisibility = b ? View.GONE : View.VISIBLE;

            // For example, labels {"food", "night"} are shown as "food,night"; a null or empty
            // array clears the text and hides the view.
            mLabels.setText(b ? null : TextUtils.join(",", strings));

            title = displayTitle;
        }

        mTitle.setText(title);

        mEdit.setVisibility(editVisibility);
        // Read-only mode hides more regardless of edit mode or type.
        mMore.setVisibility(isReadOnly() ? View.GONE : moreVisibility);
        mDeleteFolder.setVisibility(deleteVisibility);
        mCheckBox.setVisibility(checkBoxVisibility);
        mCollectionsCount.setVisibility(collectionsCountVisibility);
        mOriginalName.setVisibility(titleOrigVisibility);
        mLabels.setVisibility(tagsVisibility);
    }
}
