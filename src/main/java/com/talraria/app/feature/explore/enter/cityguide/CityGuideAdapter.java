/*
 * Feeds a city guide list that is in one of three states: loading, empty or content. Loading and
 * empty each show a single placeholder row, while content shows one row per guide element, using
 * the element's own type() as the view type. Each show method records the old row count, switches
 * the state and the list, then reports every old row removed and every new row inserted, with no
 * per-item diff. The same activity serves as the context and as the click listener handed to the
 * created rows.
 */
package com.talraria.app.feature.explore.enter.cityguide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.enter.CityGuideActivity;
import com.talraria.app.feature.explore.guide.tag.CityGuideCoverTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideDescriptionTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideDivideTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideFlightCalendarTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLayoutArticlesTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLayoutFirstTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLayoutTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLocalInfoTag;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.POIGuide;

import java.util.ArrayList;
import java.util.List;

public class CityGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Placeholder view types are negative so they stay apart from the content types 999 to 1006
     * that onCreateViewHolder matches.
     */
    private static final int TYPE_LOADING = -1001;
    private static final int TYPE_EMPTY = -1002;

    private enum State {LOADING, EMPTY, CONTENT}

    /**
     * A fresh adapter shows one loading row before any data arrives.
     */
    private State mState = State.LOADING;

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    private final List<POIGuide.GuideElement> mElements = new ArrayList<>();

    private String mEmptyText;

    public CityGuideAdapter(CityGuideActivity context, CityGuideActivity onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        // Loading or empty gives 1 row and content gives the list size, so showContent with an
        // empty list yields 0 rows, not the empty placeholder.
        return mState == State.CONTENT ? mElements.size() : 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (mState == State.LOADING) {
            return TYPE_LOADING;
        } else if (mState == State.EMPTY) {
            return TYPE_EMPTY;
        }

        // The element list is indexed only in CONTENT, where positions match it one to one.
        return mElements.get(position).type();
    }

    public final void showContent(ArrayList contents) {
        // The old count must be read before the state changes; for example, going from loading to
        // four elements removes range 0..1 and inserts four rows.
        int count1 = getItemCount();
        mState = State.CONTENT;

        mElements.clear();
        mElements.addAll(contents);

        int count2 = getItemCount();

        // The guards skip zero-length notifications, such as when the previous content had no
        // elements.
        if (count1 > 0) {
            notifyItemRangeRemoved(0, count1);
        }
        if (count2 > 0) {
            notifyItemRangeInserted(0, count2);
        }
    }

    public final void showEmpty(String emptyText) {
        int count1 = getItemCount();
        mState = State.EMPTY;
        // The text is kept so onBindViewHolder can hand it to the empty row.
        mEmptyText = emptyText;
        mElements.clear();

        int count2 = getItemCount();

        if (count1 > 0) {
            notifyItemRangeRemoved(0, count1);
        }
        if (count2 > 0) {
            notifyItemRangeInserted(0, count2);
        }
    }

    public final void showLoading() {
        int count1 = getItemCount();
        mState = State.LOADING;
        mElements.clear();

        int count2 = getItemCount();

        if (count1 > 0) {
            notifyItemRangeRemoved(0, count1);
        }
        if (count2 > 0) {
            notifyItemRangeInserted(0, count2);
        }
    }

    /**
     * The bound object depends on the state: the element for content, the stored text for empty,
     * and null for loading.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mState == State.CONTENT ? mElements.get(position) : mState == State.EMPTY ? mEmptyText : null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The switch value is the view type from getItemViewType, despite the parameter name.
        switch (position) {
            case 999:
                return new CityGuideCoverTag(mContext, parent, mOnClickListener);
            case 1000:
                return new CityGuideDescriptionTag(mContext, parent, mOnClickListener);
            case 1001:
                return new CityGuideLocalInfoTag(mContext, parent, mOnClickListener);
            case 1002:
                return new CityGuideLayoutArticlesTag(R.layout.adapter_item_city_guide_layout_article, mContext, mOnClickListener, parent);
            case 1003:
                return new CityGuideLayoutFirstTag(R.layout.adapter_item_city_guide_layout_first, mContext, mOnClickListener, parent);
            case 1006:
                return new CityGuideFlightCalendarTag(mContext, parent, mOnClickListener);
            case 1005:
                return new CityGuideDivideTag(mContext, parent);
            case TYPE_LOADING: {
                // The row's root view must be a ShimmerFrameLayout for this cast; the shimmer
                // comes from the tag's own builder.
                CityGuideLoadingTag loadingTag = new CityGuideLoadingTag(R.layout.adapter_item_city_guide_loading, mContext, parent);
                ((ShimmerFrameLayout) loadingTag.itemView).setShimmer(loadingTag.createShimmer().build());
                // The cover placeholder is 34 percent as tall as the width from
                // calculateItemWidth(0, 1.0F), so a width of 1000 px gives 340 px.
                loadingTag.itemView.findViewById(R.id.cityGuideLoadingCover).getLayoutParams().height =
                        (int) (Util.calculateItemWidth(0, 1.0F) * 0.34F);
                // A height of 0 makes setChildrenSize change only the children's widths here.
                CityGuideLoadingTag.setChildrenSize((ViewGroup) loadingTag.itemView.findViewById(R.id.cityGuideLoadingLocalInfo),
                        Util.calculateItemWidth(0, 4.0F), 0);
                // Cards: roughly two columns per screen, height follows the card width
                int cardWidth = Util.calculateItemWidth((int) Util.dpToPx(16.0F), 2.15F);
                // For example, a 300 px card on a screen where 104 dp is 312 px gives 312 + 216 =
                // 528 px.
                int cardHeight = (int) (Util.dpToPx(104.0F) + cardWidth * 0.72F);
                CityGuideLoadingTag.setChildrenSize((ViewGroup) loadingTag.itemView.findViewById(R.id.cityGuideLoadingCards1), cardWidth, cardHeight);
                CityGuideLoadingTag.setChildrenSize((ViewGroup) loadingTag.itemView.findViewById(R.id.cityGuideLoadingCards2), cardWidth, cardHeight);
                return loadingTag;
            }
            case TYPE_EMPTY: {
                CityGuideEmptyTag tag = new CityGuideEmptyTag(R.layout.adapter_item_city_guide_empty, mContext, parent);
                // The retry view gets the shared click listener here, and CityGuideEmptyTag later
                // puts the empty text into it.
                tag.itemView.findViewById(R.id.cityGuideRetry).setOnClickListener(mOnClickListener);
                return tag;
            }
            // Any other content type, including 1004, uses the generic layout row.
            default:
                return new CityGuideLayoutTag(R.layout.adapter_item_city_guide_layout, mContext, mOnClickListener, parent);
        }
    }
}
