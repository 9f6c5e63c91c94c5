/*
 * RecyclerView adapter for the spot detail list. getItemViewType returns each SpotDetailWrapper's
 * type, onCreateViewHolder maps that type to a Tag subclass, and onBindViewHolder hands the tag
 * the payload that type needs. The backing list may start as null. appendData, setItems and
 * insertData adopt or extend it and post matching insert notifications. Lists passed in are stored
 * by reference, not copied, so the caller and the adapter share them. One click listener is given
 * to most tags or their root views.
 */
package com.talraria.app.feature.explore.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverItineraryGroupItemTag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.explore.detail.adapter.tag.SpotDivide1Tag;
import com.talraria.app.feature.explore.detail.adapter.tag.SpotExperienceV1ItemTag;
import com.talraria.app.feature.explore.detail.adapter.tag.SpotExperienceV2ItemTag;
import com.talraria.app.feature.explore.detail.adapter.tag.SpotExperienceV2MoreTag;
import com.talraria.app.feature.explore.detail.adapter.tag.SpotHotelItemTag;
import com.talraria.app.feature.explore.detail.adapter.tag.SpotHotelOptsTag;
import com.talraria.app.feature.explore.detail.adapter.tag.SpotJournalItemTag;
import com.talraria.app.feature.explore.enter.adapter.tag.PoiV2Tag;
import com.talraria.app.personal.trip.TripItemTag;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

import androidx.core.widget.TextViewCompat;

public class SpotDetailAdapter extends RecyclerView.Adapter<Tag> {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    /**
     * May be null until the first insert; getItemCount then reports 0.
     */
    private List<SpotDetailWrapper> mDatas;

    /**
     * Raw list: each element must be a SpotDetailWrapper, or reading it in getItemViewType or
     * onBindViewHolder throws ClassCastException.
     */
    public SpotDetailAdapter(OffLineActivity context, ArrayList datas, View.OnClickListener onClickListener) {
        mContext = context;
        mDatas = datas;
        mOnClickListener = onClickListener;
    }

    /**
     * An empty list does nothing, and a null argument throws. With 3 rows, appending 2 adds them
     * at positions 3 and 4 and notifies the range (3, 2). When no list exists yet, the argument
     * itself becomes the backing list.
     */
    public void appendData(ArrayList appendData) {
        if (!appendData.isEmpty()) {
            int from = 0;

            if (mDatas != null) {
                from = mDatas.size();
            }

            if (mDatas == null) {
                mDatas = appendData;
            } else {
                mDatas.addAll(appendData);
            }

            notifyItemRangeInserted(from, appendData.size());
        }
    }

    /**
     * Returns the live backing list, or null when nothing has been added.
     */
    public List data() {
        return mDatas;
    }

    /**
     * Adds the nearby rows (PoiBankResultRunnable) after the rows shown: the detail sheet keeps
     * the place's own rows above its nearby places.
     */
    public void setItems(ArrayList items) {
        // Inserting at getItemCount puts the rows at the end. Unlike appendData, a null or empty
        // argument is ignored here.
        insertData(getItemCount(), items);
    }

    /**
     * index must lie between 0 and the current size, or addAll throws IndexOutOfBoundsException.
     */
    public void insertData(int index, List insertData) {
        if(insertData == null || insertData.isEmpty()) {
            return;
        }

        int from = 0;
        if (mDatas != null) {
            from = mDatas.size();
        }

        // With no list yet, the requested index is replaced by 0 (from). For example,
        // insertData(5, rows) on an empty adapter adopts rows and notifies the range (0,
        // rows.size()).
        if (mDatas == null) {
            mDatas = insertData;
            index = from;
        } else {
            mDatas.addAll(index, insertData);
        }

        notifyItemRangeInserted(index, insertData.size());
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getType();
    }

    @Override
    public void onBindViewHolder(Tag holder, int position) {
        SpotDetailWrapper wrapper = mDatas.get(position);
        // Hotel, header, description, divider, hotel-option and more-experience rows fall to the
        // default branch and receive the whole wrapper.
        switch (wrapper.getType()) {
            case SpotDetailWrapper.DetailType.ProductList: {
                DiscoverLayoutCellRequest.DiscoverLayoutCell cell = wrapper.getCell();
                holder.updateView(position, cell);
            }
            break;

            case SpotDetailWrapper.DetailType.ExperienceV2: {
                DiscoverLayoutCellRequest.DiscoverLayoutCell cell = wrapper.getCell();
                holder.updateView(position, cell);
            }
            break;

            // -1 is DetailType.Nearby. These rows pass the raw Data rather than a cell.
            case -1: {
                holder.updateView(position, wrapper.getData());
            }
            break;

            // 0 and 1 equal DetailType.ExperienceV1 and DetailType.Journal.
            case 0: // LEGACY EXPERIENCE
            case 1: { // Journal
                DiscoverLayoutCellRequest.DiscoverLayoutCell cell = wrapper.getCell();
                holder.updateView(position, cell);
            } break;

            case SpotDetailWrapper.DetailType.Trip: {
                TripRequest tripRequest = wrapper.getTripRequest();
                holder.updateView(position, tripRequest);
            } break;

            default: {
                holder.updateView(position, wrapper);
            } break;
        }
    }

    @Override
    public Tag onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each of the fourteen DetailType values has a case below. Any other view type leaves tag
        // null, and RecyclerView does not accept a null holder.
        Tag tag = null;
        switch (viewType) {
            case SpotDetailWrapper.DetailType.Description: {
                tag = new SpotDescriptionTag(mContext, parent, mOnClickListener);
            }
            break;

            case SpotDetailWrapper.DetailType.Description1: {
                tag = new SpotDescription1Tag(mContext, parent, mOnClickListener);
            }
            break;

            case SpotDetailWrapper.DetailType.HotelOpts: {
                tag = new SpotHotelOptsTag(mContext, parent, mOnClickListener);
            }
            break;

            case SpotDetailWrapper.DetailType.Divide: {
                tag = new SpotDetailDivideTag(mContext);
            }
            break;


            case SpotDetailWrapper.DetailType.Divide1: {
                tag = new SpotDivide1Tag(R.layout.pois_item_spot_detail_list_divide_1, mContext, parent);
            }
            break;

            case SpotDetailWrapper.DetailType.Header: {
                SpotDetailHeaderTag headerTag = new SpotDetailHeaderTag(R.layout.pois_item_spot_detail_list_header, mContext, parent);
                TextView mTitle = headerTag.mTitle;
                // The title is at least 22dp tall, and uniform autosizing lets it scale between
                // 14sp and 18sp in 1sp steps to fit its bounds.
                mTitle.setMinHeight((int) Util.dpToPx(22));
                TextViewCompat.setAutoSizeTextTypeWithDefaults(mTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTitle, 14, 18, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
                tag = headerTag;
            }
            break;

            case SpotDetailWrapper.DetailType.ProductList: {
                tag = new DiscoverItineraryGroupItemTag(1, mContext, mOnClickListener, parent);
                TextView mTitle = ((DiscoverItineraryGroupItemTag) tag).getTitle();
                mTitle.setMinHeight((int) Util.dpToPx(22));
                TextViewCompat.setAutoSizeTextTypeWithDefaults(mTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTitle, 14, 18, 1, android.util.TypedValue.COMPLEX_UNIT_SP);

                // This assumes the title's layout params are MarginLayoutParams; the cast fails
                // otherwise. It sets the top margin to 16dp and the right margin to 12dp. At
                // density 2, dp is 16px, which gives 32px on top and 24px on the right.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitle.getLayoutParams();
                float dp = Util.dpToPx(8);
                layoutParams.setMargins(0, (int) (dp * 2), (int) (dp * 1.5f), 0);
            }
            break;

            case SpotDetailWrapper.DetailType.ExperienceV1: {
                tag = new SpotExperienceV1ItemTag(R.layout.pois_item_spot_detail_list_experience_v1, mContext, parent);
                // The ExperienceV1, Journal and Hotel tags are built without the listener, so it
                // is attached to the whole row view instead.
                tag.itemView.setOnClickListener(mOnClickListener);
            }
            break;

            case SpotDetailWrapper.DetailType.ExperienceV2: {
                tag = new SpotExperienceV2ItemTag(mContext, parent, mOnClickListener);
            }
            break;

            case SpotDetailWrapper.DetailType.MoreExperienceV2: {
                tag = new SpotExperienceV2MoreTag(mContext, parent, mOnClickListener);
            }
            break;

            case SpotDetailWrapper.DetailType.Trip: {
                tag = new TripItemTag(R.layout.pois_item_spot_detail_list_trip, mContext, mOnClickListener, parent);
            }
            break;

            case SpotDetailWrapper.DetailType.Journal: {
                tag = new SpotJournalItemTag(R.layout.pois_item_spot_detail_list_journal, mContext, parent);
                tag.itemView.setOnClickListener(mOnClickListener);
            }
            break;

            case SpotDetailWrapper.DetailType.Hotel: {
                tag = new SpotHotelItemTag(R.layout.pois_item_spot_detail_list_hotel, mContext, parent);
                tag.itemView.setOnClickListener(mOnClickListener);
            }
            break;

            case -1: {
                // Nearby rows use PoiV2Tag, which receives the listener directly.
                tag = new PoiV2Tag(R.layout.pois_item_spot_detail_list, mContext, mOnClickListener, parent);
            }
            break;
        }
        return tag;
    }
}
