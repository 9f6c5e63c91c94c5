/*
 * Feeds the discover RecyclerView from one list of layout cells, and shows one fallback row
 * whenever that list is null or empty. setData turns layouts into placeholder cells, queues them
 * and adds a loading cell at the end. Callers then take placeholders in order and put real content
 * in with replaceCell, add pages with insertItems, mix in ads with insertAdCells and drop rows
 * with the remove methods. getItemViewType folds layout types into fewer view types, and
 * onCreateViewHolder maps each to a Tag holder. clearData resets the ad counter, placeholder queue
 * and loading cell together.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Upper bound on ad spacing in insertAdCells; a batch shorter than this uses its own length as
     * the spacing.
     */
    private static final int AD_RANGE = 3;

    @Deprecated
    public @interface PersonalLayoutType {
        String ANNOUNCEMENT = "announcement";
        String TRIP_NOTIF = "trip_notif";
        String UPGRADE_APP = "upgrade_app";
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; EMPTY
     * equals the -1 that getItemViewType falls back to, so unmapped layout types and the empty
     * list both get the empty row.
     */
    public @interface LayoutCellType {

        int EMPTY = -1;
        int JOURNAL = 1;
        int RECOMMEND = 2;
        int RECOMMEND_ITINERARY = 3;
        int MENTOR = 4;
        int TOPIC = 5;
        int SEARCH_KEYWORD = 6;
        int AD = 7;
        int TOPIC_PRODUCT_BANNER = 8;
        int EXPERIENCES_PRODUCT_LIST = 9;
        int EXPERIENCES_PRODUCT_FEATURE = 10;
        int EXPERIENCES_PRODUCT_BANNER = 11;
        int AD_TOPIC = 12;
        int E_PRODUCT_PROMOTION = 13;
        int CITY = 14;
        int E_AGENT_PRODUCT = 15;
        int PERSONAL = 16;
        int PERSONAL_TRIP_NOTIF = 17;
        int LOADING = -2;
    }

    /**
     * Placeholder cells made by setData, in layout order; setData also puts each one into mData,
     * takePlaceHolder hands them out first-in first-out and removePlaceHolders drops them.
     */
    private List<DiscoverLayoutCellRequest.DiscoverLayoutCell>
            mInjectPlaceHolderIndex = new ArrayList<>(),
            mData;

    private View.OnClickListener mOnClickListener;
    private Context mContext;
    private boolean mIsRequestDiscoverSearch;
    private String mRecognizedKey;
    private String mSearchInput;
    /**
     * Count of content cells seen by insertAdCells across calls, so ad spacing carries on from one
     * page to the next; removeCell lowers it and clearData sets it back to 0.
     */
    private int mLastInsertADIndex;

    /**
     * The one trailing loading row, kept so removeLoadingCell can find it and addLoadingCell never
     * adds a second.
     */
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mLoadingCell;

    /**
     * The fragment becomes the click listener given to every created holder; recognizedKey goes
     * only to the journal-style item tags.
     */
    public DiscoverAdapter(FragmentActivity context, String recognizedKey, DiscoverFragment clickListener) {
        mContext = context;
        mOnClickListener = clickListener;
        mRecognizedKey = recognizedKey;
    }

    /**
     * Compares topic with the title and id of the "journalTopic" ad item, skipping either when
     * empty; false when there is no such item or topic is null, since equals(null) is false.
     */
    public static boolean isJournalTopic(String topic) {
        AppParams appParams = AppParams.getInstance();
        Ads.AdsItem adsItem = appParams.getAdsItem("journalTopic");
        String title = adsItem == null ? null : adsItem.topicTitle();
        String id = adsItem == null ? null : adsItem.topicId();

        return !TextUtils.isEmpty(title) && title.equals(topic) || !TextUtils.isEmpty(id) && id.equals(topic);
    }

    /**
     * Inserts at index, or before the loading cell when index is -1 or lower, clamped to the last
     * existing index. Example: 5 cells ending in the loading cell, index -1 gives 5 − 1 = 4, so
     * new rows go just above loading; index 10 is clamped to 4 as well. With no loading cell, -1
     * gives 5, clamped to 4, before the last row. A null or empty list changes nothing.
     */
    public final void insertItems(int index, List list) {
        if (list != null && !list.isEmpty()) {
            mData = Tag.list(mData);

            // The empty row counted by getItemCount is not in mData, so it is reported removed
            // before real rows are inserted.
            if (isEmpty()) notifyItemRangeRemoved(0, getItemCount());

            int l = mData.size();
            l = index <= -1 ? l - (mLoadingCell == null ? 0 : 1) : index;
            l = Math.min(l, Math.max(0, mData.size() - 1));

            mData.addAll(l, list);

            notifyItemRangeInserted(l, list.size());
        }
    }

    /**
     * Returns the live backing list; changes made through it send no notifications.
     */
    public final List data() {
        return mData;
    }

    public final void clearData() {
        // Take the count before clearing, because once cleared getItemCount reports the single
        // empty row, which takes the place of the removed rows.
        final int prevSize = getItemCount();
        if (mData != null) mData.clear();
        mLastInsertADIndex = 0;
        mInjectPlaceHolderIndex.clear();
        mLoadingCell = null;

        notifyItemRangeRemoved(0, prevSize);
        notifyItemInserted(0);
    }

    /**
     * Rebuilds from layout data: each layout except PERSONAL becomes one cell, queued as a
     * placeholder, followed by a loading cell. Every element must be a DiscoverLayoutData or the
     * cast fails. With null or empty layouts only clearData runs, leaving the empty row.
     */
    public final void setData(List layouts) {

        clearData();

        if (layouts != null && !layouts.isEmpty()) {
            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> tmp = new ArrayList<>();

            DiscoverLayoutCellRequest.DiscoverLayoutCell cell;

            final int L = layouts.size();
            for (int i = 0; i < L; i++) {
                DiscoverLayoutRequest.DiscoverLayoutData layout = (DiscoverLayoutRequest.DiscoverLayoutData) layouts.get(i);
                cell = new DiscoverLayoutCellRequest.DiscoverLayoutCell(true);
                DiscoverLayoutRequest.DiscoverLayoutType layoutType = layout.layoutType();

                // EXPERT_LIST, POPULAR_ITINERARY and POPULAR_POI wrap the plain cell as the only
                // child of a new placeholder cell, then fall through into default; PERSONAL
                // layouts get no row.
                switch (layoutType) {

                    case EXPERT_LIST:
                    case POPULAR_ITINERARY:
                    case POPULAR_POI: {
                        ArrayList<DiscoverLayoutCellRequest.DiscoverLayoutCell> child = new ArrayList<>();
                        child.add(cell);
                        cell = new DiscoverLayoutCellRequest.DiscoverLayoutCell(child)
                                .setPlaceHolder(true);
                    }
                    default:
                        tmp.add(cell.setLayoutType(layoutType));
                        mInjectPlaceHolderIndex.add(cell);
                        break;
                    case PERSONAL:
                        break;
                }
            }
            // clearData left one empty row showing and mData is still empty, so this removes that
            // row before the new list appears.
            notifyItemRangeRemoved(0, getItemCount());
            mData = tmp;
            // Adding the loading cell before the insert notice lets that one notice cover it.
            addLoadingCell();
            notifyItemRangeInserted(0, getItemCount());
        }
    }

    @Override
    public final int getItemCount() {
        // A null or empty list still shows one row, the empty state at position 0.
        return isEmpty() ? 1 : mData.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // With no data, position 0 maps to NONE and so to -1, the EMPTY view type.
        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = isEmpty() ? null : mData.get(position);

        int viewType = -1;

        DiscoverLayoutRequest.DiscoverLayoutType type =
                cell == null
                        ? DiscoverLayoutRequest.DiscoverLayoutType.NONE
                        : cell.layoutType();

        switch (type) {
            case FOLLOWING:
                viewType = DiscoverAdapter.LayoutCellType.JOURNAL;
                break;
            case LATEST_JOURNAL:
                viewType = DiscoverAdapter.LayoutCellType.JOURNAL;
                break;
            case POPULAR_JOURNAL:
                viewType = DiscoverAdapter.LayoutCellType.JOURNAL;
                break;
            case POPULAR_POI:
                viewType = DiscoverAdapter.LayoutCellType.RECOMMEND;
                break;
            case POPULAR_ITINERARY:
                viewType = DiscoverAdapter.LayoutCellType.RECOMMEND_ITINERARY;
                break;
            case EXPERT_LIST:
                viewType = DiscoverAdapter.LayoutCellType.MENTOR;
                break;
            case AD:
                viewType = DiscoverAdapter.LayoutCellType.AD;
                break;
            case TOPIC:
                viewType = DiscoverAdapter.LayoutCellType.TOPIC;
                break;
            case PRODUCT_TEST:
                viewType = DiscoverAdapter.LayoutCellType.RECOMMEND_ITINERARY;
                break;
            case PRODUCT_BANNER:
                viewType = DiscoverAdapter.LayoutCellType.TOPIC_PRODUCT_BANNER;
                break;
            case AD_TOPIC:
                viewType = DiscoverAdapter.LayoutCellType.AD_TOPIC;
                break;
            case E_PRODUCT_BANNER:
                viewType = DiscoverAdapter.LayoutCellType.TOPIC_PRODUCT_BANNER;
                break;
            case E_PRODUCT_PROMOTION:
                viewType = DiscoverAdapter.LayoutCellType.E_PRODUCT_PROMOTION;
                break;
            case E_AGENT_PRODUCT:
                viewType = DiscoverAdapter.LayoutCellType.E_AGENT_PRODUCT;
                break;
            case PRODUCT_LIST:
            case E_PRODUCT_FEATURE:
                viewType = DiscoverAdapter.LayoutCellType.EXPERIENCES_PRODUCT_FEATURE;
                break;
            case E_PRODUCT_LIST:
                viewType = DiscoverAdapter.LayoutCellType.EXPERIENCES_PRODUCT_LIST;
                break;
            case CITY:
                viewType = LayoutCellType.CITY;
                break;
            case FEATURE_LIST:
                viewType = LayoutCellType.JOURNAL;
                break;
            case PERSONAL:
                // displayType 2 selects the trip notification holder; every other value gets the
                // general personal one.
                viewType = cell.displayType() != 2 ? LayoutCellType.PERSONAL : LayoutCellType.PERSONAL_TRIP_NOTIF;
                break;
            case LOADING:
                viewType = LayoutCellType.LOADING;
                break;
            case NONE:
            default:
                break;
        }
        return viewType;
    }

    /**
     * Needs mData to be non-null and sends no notification; setData calls it before its insert
     * notice.
     */
    public final void addLoadingCell() {
        if(mLoadingCell == null) {
            mData.add(mLoadingCell = new DiscoverLayoutCellRequest.DiscoverLayoutCell()
                    .setLayoutType(DiscoverLayoutRequest.DiscoverLayoutType.LOADING));
        }
    }

    public final boolean isEmpty() {
        return mData == null || mData.size() == 0;
    }

    /**
     * Returns a new list with an ad after every S-th content cell, S being min(batch size,
     * AD_RANGE), or results unchanged when no ad cell is available or results is null or empty.
     * AD, EXPERT_LIST, NONE, POPULAR_ITINERARY and POPULAR_POI cells neither count nor get an ad.
     * mData is not touched.
     */
    public final List insertAdCells(List results) {
        DiscoverLayoutCellRequest.DiscoverLayoutCell adsCell = DiscoverLayoutCellRequest.DiscoverLayoutCell.createAdDiscoverLayoutCell();

        if (adsCell != null && results != null && !results.isEmpty()) {
            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> results_new = new ArrayList<>(results);
            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> resultWithAdsCells = new ArrayList<>();

            final int L = results_new.size();
            final int S = Math.min(L, AD_RANGE);

            DiscoverLayoutCellRequest.DiscoverLayoutCell resultCell;

            for (int i = 0; i < L; i++) {
                resultCell = results_new.get(i);

                resultWithAdsCells.add(resultCell);

                switch (resultCell.layoutType()) {
                    case AD:
                    case EXPERT_LIST:
                    case NONE:
                    case POPULAR_ITINERARY:
                    case POPULAR_POI:
                        break;
                    default:
                        // With S = 3 and the counter at 0, ads follow the 3rd and 6th content
                        // cells. A one-cell batch has S = 1, so every content cell gets an ad. The
                        // same adsCell object is reused for each insertion.
                        if ((S - 1) == (mLastInsertADIndex % S))
                            resultWithAdsCells.add(adsCell);
                        ++mLastInsertADIndex;
                        break;
                }
            }

            return resultWithAdsCells;
        }
        return results;
    }

    /**
     * Hands out placeholders in the order setData made them, removing each from the queue; null
     * when none are left.
     */
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell takePlaceHolder() {
        final List<DiscoverLayoutCellRequest.DiscoverLayoutCell> PH = mInjectPlaceHolderIndex;
        return PH.isEmpty() ? null : PH.remove(0);
    }

    /**
     * Removes the first element equal to cell and notifies its old position; the ad counter drops
     * for any removed cell, whatever its type.
     */
    public final void removeCell(DiscoverLayoutCellRequest.DiscoverLayoutCell cell) {

        if(!isEmpty() && mData != null) {
            final int I = mData.indexOf(cell);

            if(I > -1) {
                if(mData.remove(cell)) {
                    notifyItemRemoved(I);
                    mLastInsertADIndex--;
                }
            }
        }
    }

    /**
     * Clearing mLoadingCell lets a later addLoadingCell append a new one.
     */
    public final void removeLoadingCell() {
        if(mLoadingCell != null && mData != null) {
            final int I = mData.indexOf(mLoadingCell);

            if(I > -1) {
                mData.remove(I);
                notifyItemRemoved(I);
                mLoadingCell = null;
            }
        }
    }

    /**
     * Removes only the first queued placeholder of the given type, from both mData and the queue.
     */
    public final void removePlaceHolders(DiscoverLayoutRequest.DiscoverLayoutType type) {
        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> range;

        if (mData != null && !(range = mInjectPlaceHolderIndex).isEmpty())

            for (DiscoverLayoutCellRequest.DiscoverLayoutCell cell : range)

                if (cell.layoutType() == type) {
                    final int I = mData.indexOf(cell);
                    if (I > -1 && mData.remove(cell)) {
                        range.remove(cell);
                        notifyItemRemoved(I);
                        // Leaving the loop right after changing range keeps the for-each iterator
                        // from advancing over a modified list, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
    }

    /**
     * Puts the first element of with in place of what. That element is removed from the caller's
     * list. Returns the index, or -1 when nothing was replaced. Sends no change notification for
     * that position, so the caller must notify it.
     */
    public final int replaceCell(DiscoverLayoutCellRequest.DiscoverLayoutCell what, List with) {

        int position = -1;

        if(what != null) {
            mData = Tag.list(mData);

            // An empty list holds nothing to replace, so its one empty row stays and is only
            // redrawn.
            if(isEmpty()) notifyItemRangeChanged(0, getItemCount());

            final int index = mData.indexOf(what);

            if(with != null && !with.isEmpty() && index > -1) {
                mData.set(index, (DiscoverLayoutCellRequest.DiscoverLayoutCell) with.remove(0));
                position = index;
            }
        }

        return position;
    }

    public final void setRequestDiscoverSearch(boolean from) {
        mIsRequestDiscoverSearch = from;
    }

    /**
     * Read by onBindViewHolder for the empty row only; setting it does not redraw.
     */
    public final void setSearchInput(String input) {
        mSearchInput = input;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder from onCreateViewHolder is a Tag, so the cast holds; the empty tag gets the
        // search input before drawing, and with no data it is bound with a null cell.
        Tag tag = (Tag) holder;

        if(tag instanceof DiscoverEmptyItemTag) ((DiscoverEmptyItemTag) tag).setInput(mSearchInput);

        tag.updateView(position, isEmpty() ? null : mData.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Tag tag;

        // The default branch and AD build the same ad holder. Its cover is 0.6 of the full screen
        // width, less twice Util.dpToPx(16), taken from system display metrics rather than the
        // parent. Example: if Util.dpToPx(16) gives 48 on a 1080-pixel screen, the width is 984
        // and the cover 590 pixels high.
        switch (viewType) {
            default:
                DiscoverADItemTag adItemTag = new DiscoverADItemTag(R.layout
                        .adapter_item_discover_list_item_ad, mContext, parent);

                TimeZone timeZone = Util.UTC;

                float COVER_RATIO = 0.6f;
                float PADDING = 16f;
                float X2 = 2f;
                float width = Resources.getSystem().getDisplayMetrics().widthPixels;
                width = width - (Util.dpToPx(PADDING) * X2);

                FrameLayout.LayoutParams layoutParams
                        = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (width * COVER_RATIO));

                adItemTag.mCover.setLayoutParams(layoutParams);
                tag = adItemTag;
                break;
            case LayoutCellType.JOURNAL:
            case LayoutCellType.SEARCH_KEYWORD:
            case LayoutCellType.EXPERIENCES_PRODUCT_LIST:
                // mIsRequestDiscoverSearch is read only when holders are created, so holders built
                // before a change keep their class when rebound.
                tag = mIsRequestDiscoverSearch
                        ? new DiscoverItemHighLightTag(mContext, parent, mOnClickListener, mRecognizedKey)
                        : new DiscoverItemTag(mContext, parent, mOnClickListener, mRecognizedKey);
                break;
            case LayoutCellType.RECOMMEND:
                tag = new DiscoverGroupItemTag(mContext, parent, mOnClickListener);
                break;
            case LayoutCellType.RECOMMEND_ITINERARY:
                tag = new DiscoverItineraryGroupItemTag(0, mContext, mOnClickListener, parent);
                break;
            case LayoutCellType.CITY:
                tag = new DiscoverItineraryGroupItemTag(2, mContext, mOnClickListener, parent);
                break;
            case LayoutCellType.E_AGENT_PRODUCT:
                tag = new DiscoverItineraryGroupItemTag(3, mContext, mOnClickListener, parent);
                break;
            case LayoutCellType.MENTOR:
                tag = mIsRequestDiscoverSearch
                ? new DiscoverMentorItem1Tag(mContext, parent, mOnClickListener)
                : new DiscoverMentorItemTag(mContext, parent, mOnClickListener);
                break;
            case LayoutCellType.TOPIC:
                tag = new DiscoverTopicGroupItemTag(1, mContext, mOnClickListener, parent);
                break;
            case LayoutCellType.TOPIC_PRODUCT_BANNER:
            case LayoutCellType.E_PRODUCT_PROMOTION:
                tag = new DiscoverTopicGroupItemTag(2, mContext, mOnClickListener, parent);
                break;
            case LayoutCellType.EXPERIENCES_PRODUCT_FEATURE:
                tag = new DiscoverItineraryGroupItemTag(1, mContext, mOnClickListener, parent);
                break;
            case LayoutCellType.AD_TOPIC:
                tag = new DiscoverADTopicItemTag(mContext, parent);
                break;
            case LayoutCellType.PERSONAL:
                tag = new DiscoverPersonalTag(mContext, parent, mOnClickListener);
                break;
            case LayoutCellType.PERSONAL_TRIP_NOTIF:
                tag = new DiscoverPersonalTripNotifTag(mContext, parent, mOnClickListener);
                break;
            case LayoutCellType.AD:
                DiscoverADItemTag item = new DiscoverADItemTag(R.layout
                    .adapter_item_discover_list_item_ad, mContext, parent);

                timeZone = Util.UTC;

                COVER_RATIO = 0.6f;
                PADDING = 16f;
                X2 = 2f;
                width = Resources.getSystem().getDisplayMetrics().widthPixels;
                width = width - (Util.dpToPx(PADDING) * X2);

                layoutParams
                    = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (width * COVER_RATIO));

                item.mCover.setLayoutParams(layoutParams);
                tag = item;
                break;
            case LayoutCellType.LOADING: {
                tag = new DiscoverLoadingItemTag(R.layout.adapter_item_discover_list_loading, mContext, parent);
                break;
            }
            case LayoutCellType.EMPTY: {
                tag = new DiscoverEmptyItemTag(R.layout.adapter_item_discover_list_empty, mContext, parent);
                break;
            }
        }

        return tag;
    }
}
