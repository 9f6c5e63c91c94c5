/*
 * Shows a yearly trip review as a RecyclerView list. The list starts with one loading row and,
 * once updateReview gets a result, holds a cover row followed by an operation row. The three
 * ContainerReview rows are created once per adapter and reused, so updateReview only refills cover
 * and operation with the same result. A caller can change the operation row obtained from
 * getOperation and then pass it to refreshReview to redraw it. Each row's mType picks the holder
 * class, and binding hands the row to Tag.updateView.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.TripContainerYearReviewActivity;
import com.talraria.app.feature.trip.container.adapter.tag.review.TripContainerYearReviewCoverTag;
import com.talraria.app.feature.trip.container.adapter.tag.review.TripContainerYearReviewLoadingTag;
import com.talraria.app.feature.trip.container.adapter.tag.review.TripContainerYearReviewOperationTag;
import com.talraria.app.request.TripContainerYearReviewRequest;
import com.talraria.core.bank.result.AutoCompleteV2;

import java.util.ArrayList;
import java.util.List;

import binding.ResourceStringBinder;

public class TripContainerYearReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; any code not listed falls back to the loading
     * holder in onCreateViewHolder.
     */
    @interface Type {
        int LOADING = 1;
        int COVER = 2;
        int OPERATION = 3;
    }

    /**
     * One list row: mType selects its holder, while mData and mMakeUpCities carry what the cover
     * and operation holders receive; the loading row never gets data here.
     */
    public static class ContainerReview {
        int mType;
        private TripContainerYearReviewRequest.TripContainerYearReviewResult mData;
        private List<AutoCompleteV2> mMakeUpCities;

        public ContainerReview(int type) {
            mType = type;
        }

        public final TripContainerYearReviewRequest.TripContainerYearReviewResult getData() {
            return mData;
        }

        public final List getMakeUpCities() {
            return mMakeUpCities;
        }

        public final void setData(TripContainerYearReviewRequest.TripContainerYearReviewResult data) {
            mData = data;
        }

        public final void setMakeUpCities(List makeUpCities) {
            mMakeUpCities = makeUpCities;
        }
    }

    private final Context mContext;
    private List<ContainerReview> mTypes;
    private final ContainerReview mLoading = new ContainerReview(Type.LOADING);
    private final ContainerReview mCover = new ContainerReview(Type.COVER);
    private final ContainerReview mOperation = new ContainerReview(Type.OPERATION);

    private final View.OnClickListener mOnClickListener;

    /**
     * The activity passed as listener becomes the click handler given to each operation holder, so
     * it must implement View.OnClickListener.
     */
    public TripContainerYearReviewAdapter(TripContainerYearReviewActivity context, TripContainerYearReviewActivity listener) {
        mContext = context;
        mOnClickListener = listener;
        List<ContainerReview> list = new ArrayList<>();
        list.add(mLoading);
        mTypes = list;
    }

    @Override
    public final int getItemCount() {
        return mTypes.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return mTypes.get(position).mType;
    }

    public final void updateReview(TripContainerYearReviewRequest.TripContainerYearReviewResult result) {
        List<ContainerReview> list = new ArrayList<>();

        ContainerReview cover = mCover;
        cover.setData(result);
        list.add(cover);

        ContainerReview operation = mOperation;
        operation.setData(result);
        list.add(operation);

        mTypes = list;

        // Reports the loading row at position 0 as removed and two rows as inserted at 0, so
        // RecyclerView animates the swap instead of rebinding the whole list.
        notifyItemRemoved(0);
        notifyItemRangeInserted(0, 2);
    }

    public final ContainerReview getOperation() {
        return mOperation;
    }

    /**
     * indexOf compares by identity because ContainerReview does not override equals, so only the
     * shared instances match; before updateReview the operation row is not listed, pos is -1 and
     * nothing is redrawn.
     */
    public final void refreshReview(ContainerReview containerReview) {
        int pos = mTypes.indexOf(containerReview);
        if (pos >= 0) {
            notifyItemChanged(pos);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mTypes.get(position));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case Type.COVER:
                TripContainerYearReviewCoverTag tag = new TripContainerYearReviewCoverTag(R.layout.adapter_item_trip_container_year_review_cover, mContext, parent);
                // The cover is as tall as 16:9 of the screen width.
                int height = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 1.7777778F);
                // Example: on a display 1080 px wide the cover gets 1080 × 1.7777778 ≈ 1920 px of
                // height at full width, measured from the whole display rather than from the
                // parent.
                ResourceStringBinder.setLayoutSize(tag.itemView, ViewGroup.LayoutParams.MATCH_PARENT, height);
                return tag;
            case Type.OPERATION:
                return new TripContainerYearReviewOperationTag(mContext, parent, mOnClickListener);
            default:
            case Type.LOADING:
                return new TripContainerYearReviewLoadingTag(mContext, parent);
        }
    }
}
