/*
 * Backs a RecyclerView that shows one of three things, chosen by mMsg: the POI list ("NONE"), the
 * city-guide elements ("GUIDE"), or a single message row for any other value. The item count and
 * view type both follow mMsg. POI and guide rows come from each item's own type, and message rows
 * use fixed codes from 100 to 108. updatePois refreshes POI rows through DiffUtil, while showMsg
 * switches between states with explicit notify calls. onCreateViewHolder maps known view types to
 * tags and passes every other type to POIsMsgAdapter, which owns the message-row views.
 */
package com.talraria.app.feature.explore.enter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverItineraryGroupItemTag;
import com.talraria.app.feature.explore.detail.adapter.SpotDetailDivideTag;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.explore.enter.adapter.tag.PoiAccuracyTag;
import com.talraria.app.feature.explore.enter.adapter.tag.PoiAdsTag;
import com.talraria.app.feature.explore.enter.adapter.tag.PoiDataNextLoadingTag;
import com.talraria.app.feature.explore.enter.adapter.tag.PoiProductTag;
import com.talraria.app.feature.explore.enter.adapter.tag.PoiTag;
import com.talraria.app.feature.explore.enter.adapter.tag.PoiV2GollectionsTag;
import com.talraria.app.feature.explore.enter.adapter.tag.PoiV2Tag;
import com.talraria.app.feature.explore.guide.tag.CityGuideDescriptionTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLayoutArticlesTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLayoutFirstTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLayoutTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLocalInfoTag;
import com.talraria.app.util.NetworkMgr;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.POIGuide;
import com.talraria.core.recyclerview.diff.DiffPoiExplorer;

import java.util.ArrayList;
import java.util.List;

public class POIsAdapter extends RecyclerView.Adapter {

    /**
     * Read only while mMsg is "GUIDE".
     */
    List<POIGuide.GuideElement> mGuides;
    Context context;
    List<Data> pois;
    View.OnClickListener onClickListener;
    private final POIsMsgAdapter mMsgAdapter;
    /**
     * "NONE" shows pois, "GUIDE" shows mGuides, and any other value shows exactly one message row.
     */
    private String mMsg = "NONE";
    private List<Area> mCountries;
    private boolean mIsBlockedAddPoi;
    private String mAdLabel = "placeExplore";
    /**
     * The same instance is kept for the adapter's lifetime, so updatePois can remove it before
     * appending new items. It is built with layout type -1, the view type onCreateViewHolder maps
     * to PoiDataNextLoadingTag.
     */
    private final Data mDataNextLoading = new Data().setLayoutType(-1);
    /**
     * "place" makes the default message view type 101 and any other value makes it 108; "hotel"
     * also turns SEARCH_NO_RESULT into SEARCH_NO_RESULT_HOTEL.
     */
    private String mItemType = "place";

    public POIsAdapter(Context context, List data, View.OnClickListener onClickListener, POIsFragment fragment) {
        this.context = context;
        pois = Tag.list(data);
        this.onClickListener = onClickListener;
        mMsgAdapter = new POIsMsgAdapter(context, onClickListener, fragment);
    }

    /**
     * Example: pois [a, b, loading] with list [c] and hasMore false gives [a, b, c], so the diff
     * removes the loading row and inserts c. A null list only drops the loading row.
     */
    public final void updatePois(List<Data> list, boolean hasMore) {

        // Removed first so the loading row always ends up last; it is added back only when hasMore
        // is true.
        // Snapshots are copied because pois is changed in place and DiffUtil needs separate
        // old and new lists.
        List<Data> oldList = new ArrayList(this.pois);
        this.pois.remove(mDataNextLoading);

        if (list != null) {

            this.pois.addAll(list);
            if (hasMore) this.pois.add(mDataNextLoading);
        }
        List<Data> newList = new ArrayList(this.pois);

        // Only the rows that changed are notified, so the list updates without a full refresh.
        DiffUtil.calculateDiff(new DiffPoiExplorer(oldList, newList)).dispatchUpdatesTo(new AdapterListUpdateCallback(this));
    }

    public final boolean isBlockedAddPoi() {
        return mIsBlockedAddPoi;
    }

    public final String getMsg() {
        return mMsg;
    }

    @Override
    public final int getItemCount() {
        // Example: in "GPS" mode the count is 1, however many POIs are held.
        return "NONE".equals(mMsg) ? pois.size() : "GUIDE".equals(mMsg) ? Tag.list(mGuides).size() : 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // The message codes 100 to 108 have no case in onCreateViewHolder, so those rows are
        // created by mMsgAdapter.
        int viewType;
        switch (mMsg) {
            case "NONE":
                viewType = pois.get(position).type();
                break;
            case "GUIDE":
                viewType = mGuides.get(position).type();
                break;
            case "NO_NETWORK":
                viewType = 100;
                break;
            case "SEARCH_NO_RESULT_RECOMMEND":
                viewType = 102;
                break;
            case "SEARCH_LOADING":
                viewType = 103;
                break;
            case "GPS":
                viewType = 104;
                break;
            case "ACCURATE_LOADING":
                viewType = 105;
                break;
            case "ACCURATE_NO_RESULT":
                viewType = 106;
                break;
            case "ACCURATE_FAIL":
                viewType = 107;
                break;
            case "SEARCH_NO_RESULT":
            default:
                // SEARCH_NO_RESULT_HOTEL and any unknown message also land here; with mItemType
                // "hotel" they get 108.
                viewType = "place".equals(mItemType) ? 101 : 108;
                break;
        }
        return viewType;
    }

    public final List getPois() {
        return pois;
    }

    public final void useDiscoverAdLabel() {
        mAdLabel = "discover";
    }

    public final void setIsBlockedAddPoi(boolean blocked) {
        mIsBlockedAddPoi = blocked;
    }

    public final void setCountries(ArrayList<Area> countries) {
        mCountries = countries;
    }

    public final void setGuides(ArrayList<POIGuide.GuideElement> guides) {
        mGuides = guides;
        // The inserted range is getItemCount() under the current mMsg, so it equals the guide
        // count only while mMsg is "GUIDE".
        notifyItemRangeInserted(0, getItemCount());
    }

    public final void showMsg(String msg) {
        // An empty message, or the message already shown, causes no change.
        if (TextUtils.isEmpty(msg) || msg.equals(mMsg)) return;
        // When offline, any requested message, including "NONE" and "GUIDE", is replaced by
        // "NO_NETWORK".
        msg = NetworkMgr.getInstance().isNetworkAvailable() ? msg : "NO_NETWORK";

        // The row count under the old state, used to choose between removing rows and changing one
        // in place.
        int frontList = getItemCount();

        // A single existing row is kept and later changed in place when the new state is a
        // message. Example: from 5 POIs to "GPS", 5 rows are removed and 1 is inserted; from "GPS"
        // to "SEARCH_LOADING", row 0 is only changed.
        if (frontList != 1 || msg.equals("NONE") || msg.equals("GUIDE")) {
            notifyItemRangeRemoved(0, frontList);
        }

        mMsg = msg;

        if (msg.equals("NONE")) {
            return;
        } else if (msg.equals("GUIDE")) {
            return;
        }

        // The POI list is emptied, so a later return to "NONE" starts from no items.
        pois.clear();
        // Both mMsg and the message adapter get the hotel variant when it applies, so
        // getItemViewType and the message row agree.
        mMsgAdapter.setMsg(mMsg = "SEARCH_NO_RESULT".equals(msg) && "hotel".equals(mItemType)
                ? "SEARCH_NO_RESULT_HOTEL"
                : msg);

        if (frontList == 1) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
    }

    public final void setItemType(String type) {
        // A null or empty type keeps the current one.
        mItemType = TextUtils.isEmpty(type) ? mItemType : type;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Object data = null;
        Tag tag = ((Tag) holder);
        // Ad tags get the current countries on every bind, not only when created.
        if (tag instanceof PoiAdsTag) ((PoiAdsTag) tag).setCountries(mCountries);
        if ("NONE".equals(mMsg)) {
            data = pois.get(position);
        } else if ("GUIDE".equals(mMsg)) {
            if (mGuides != null) data = mGuides.get(position);
        }

        if (tag instanceof DiscoverItineraryGroupItemTag && data != null) {
            // Itinerary group rows are bound to the item's experiences rather than to the Data
            // itself.
            data = ((Data) data).experiences();
        } else if (tag instanceof PoiV2GollectionsTag) {
            ((PoiV2GollectionsTag) tag).setBlocked(mIsBlockedAddPoi);
        }

        tag.updateView(position, data);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case -1:
                viewHolder = new PoiDataNextLoadingTag(context, parent);
                break;
            case 0:
                viewHolder = new PoiTag(context, parent, onClickListener);
                break;
            case 1:
                viewHolder = new PoiV2Tag(R.layout.pois_item_v2, context, onClickListener, parent);
                break;
            case 6:
                viewHolder = new PoiV2GollectionsTag(context, parent, onClickListener);
                break;
            case 2:
                viewHolder = new PoiAccuracyTag(context, parent, onClickListener);
                break;
            case 3:
                viewHolder = new PoiProductTag(context, parent, onClickListener);
                break;
            case 4:
                PoiAdsTag poiAdsTag = new PoiAdsTag(context, parent, onClickListener);
                // The label is set only when the holder is created, so useDiscoverAdLabel affects
                // only ad holders created afterwards.
                poiAdsTag.setAdLabel(mAdLabel);
                viewHolder = poiAdsTag;
                break;
            case 5:
                viewHolder = new DiscoverItineraryGroupItemTag(1, context, onClickListener, parent);
                break;

            case 1003:
                viewHolder = new CityGuideLayoutFirstTag(R.layout.adapter_item_city_guide_layout_first, context, onClickListener, parent);
                break;
            case 1004:
                viewHolder = new CityGuideLayoutTag(R.layout.adapter_item_city_guide_layout, context, onClickListener, parent);
                break;
            case 1002:
                viewHolder = new CityGuideLayoutArticlesTag(R.layout.adapter_item_city_guide_layout_article, context, onClickListener, parent);
                break;
            case 1000:
                viewHolder = new CityGuideDescriptionTag(context, parent, onClickListener);
                break;
            case 1001:
                viewHolder = new CityGuideLocalInfoTag(context, parent, onClickListener);
                break;
            case 1005:
                viewHolder = new SpotDetailDivideTag(context);
                break;

            default:
                // Message view types and any type not listed above are created by the message
                // adapter.
                return mMsgAdapter.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }
}
