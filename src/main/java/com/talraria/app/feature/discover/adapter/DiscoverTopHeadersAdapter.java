/*
 * Feeds the discover header strip, whose list always starts with one future-count wrapper followed
 * by one wrapper per action button. setActionButtons stores the buttons and calls updateWrappers,
 * which rebuilds the list and dispatches a DiffUtil result so only changed rows update.
 * updateFutureCount changes the shared first wrapper and redraws row 0. Type 0 rows use
 * DiscoverSystemCountTag with a coloured word in the title; other rows use DiscoverTopHeaderTag
 * wired to the fragment's click listener.
 */
package com.talraria.app.feature.discover.adapter;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverFragment;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;

import java.util.ArrayList;
import java.util.List;

public class DiscoverTopHeadersAdapter extends RecyclerView.Adapter {

    /**
     * Position 0 always holds mFutureCount, and updateFutureCount depends on that.
     */
    private final List<DiscoverTopWrapper> mWrappers = new ArrayList<>();

    private List<DiscoverLayoutRequest.DiscoverActionButton> mActionButtons;

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    /**
     * One instance is kept for the adapter's life, so the count it stores survives each rebuild of
     * the list.
     */
    private final DiscoverTopWrapper mFutureCount;

    public DiscoverTopHeadersAdapter(FragmentActivity context, DiscoverFragment onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;

        mFutureCount = new DiscoverTopWrapper();
        mWrappers.add(mFutureCount);
    }

    /**
     * Items match by getId alone, and contents count as equal whenever ids match, so a button
     * whose name or icon changed under the same id is not rebound.
     */
    public class DiffCallback extends DiffUtil.Callback {

        private final List<DiscoverTopWrapper> mLegacy;
        private final List<DiscoverTopWrapper> mNews;

        public DiffCallback(final ArrayList<DiscoverTopWrapper> old, final ArrayList<DiscoverTopWrapper> next) {
            mLegacy = old;
            mNews = next;
        }

        @Override
        public final int getOldListSize() {
            return mLegacy.size();
        }

        @Override
        public final int getNewListSize() {
            return mNews.size();
        }

        @Override
        public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // getId never returns null, so equals is safe even for wrappers built from a null
            // button.
            return mLegacy.get(oldItemPosition).getId().equals(mNews.get(newItemPosition).getId());
        }

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return areItemsTheSame(oldItemPosition, newItemPosition);
        }
    }

    public final void updateWrappers() {
        // The snapshot is taken before mWrappers is cleared, so the old rows can be diffed against
        // the new ones.
        final ArrayList<DiscoverTopWrapper> old = new ArrayList<>(mWrappers);

        // A null or empty button list leaves the current rows, including any earlier buttons, as
        // they are.
        if (mActionButtons == null || mActionButtons.isEmpty()){
            return;
        }

        ArrayList<DiscoverTopWrapper> news = new ArrayList<>();
        // The same mFutureCount instance goes first, so its id matches the old row 0 and that row
        // is kept, not replaced.
        news.add(mFutureCount);

        for (int i=0; i<mActionButtons.size(); i++)
        {
            news.add(new DiscoverTopWrapper(mActionButtons.get(i)));
        }

        mWrappers.clear();
        mWrappers.addAll(news);

        // Example: old [count, A, B] against new [count, B, C] gives a removal of A and an
        // insertion of C, while count and B are kept.
        DiffUtil.calculateDiff(new DiffCallback(old, news)).dispatchUpdatesTo(new AdapterListUpdateCallback(this));
    }

    public final void setActionButtons(List<DiscoverLayoutRequest.DiscoverActionButton> actionButtons) {
        mActionButtons = actionButtons;

        updateWrappers();
    }

    public final void updateFutureCount(int count) {
        mFutureCount.setFutureCount(count);
        // Index 0 is safe to hard-code because every list built here starts with mFutureCount.
        notifyItemChanged(0);
    }

    @Override
    public final int getItemCount() {
        return mWrappers.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns 0 for the future-count row and 1 for every button row.
        return Type.FUTURE_COUNT.equals(mWrappers.get(position).getId()) ? 0 : 1;
    }

    public final List<DiscoverTopWrapper> getWrappers() {
        // The live list is returned, not a copy.
        return mWrappers;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Tag tag = ((Tag) holder);
        tag.updateView(position, mWrappers.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            DiscoverSystemCountTag headerTag = new DiscoverSystemCountTag(R.layout.adapter_item_discover_system_count, mContext, parent);

            // Highlight the brand name in the title
            String title = headerTag.mTitle.getText().toString();
            // The match ignores case, and the span length of 8 equals the searched word's length,
            // so only that word turns R.color.primary.
            int index = title.toLowerCase().indexOf("tripnest".toLowerCase());

            // When the title lacks the word, the text stays as the layout set it.
            if (index > -1)
            {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.primary)), index, index + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                headerTag.mTitle.setText(spannableStringBuilder);
            }

            return headerTag;
        } else {

            DiscoverTopHeaderTag discoverTopHeaderTag = new DiscoverTopHeaderTag(R.layout.adapter_item_discover_top_header, mContext, parent);
            // Only button rows get the click listener; the count row gets none from this adapter.
            discoverTopHeaderTag.itemView.setOnClickListener(mOnClickListener);

            return discoverTopHeaderTag;
        }
    }

    /**
     * Id strings. FUTURE_COUNT marks the count row, and CREATE_TRIP and DISCOVER_SEARCH pick
     * special view ids in DiscoverTopHeaderTag.
     */
    public @interface Type {
        String DEFAULT          = "";

        String FUTURE_COUNT     = "feature_count";
        String CREATE_TRIP      = "create_trip";
        String DISCOVER_SEARCH  = "discover_search";

        String HOTEL            = "hotel";

        String SIM              = "sim";
        String CAR_RENTAL       = "car_rental";
        String EXPERIENCES      = "experiences";
    }
}
