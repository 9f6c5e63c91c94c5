/*
 * Feeds a RecyclerView with a profile overview. Each row is a section type chosen by the caller
 * and drawn by its own Tag holder, or there is a single status row while loading, when there is
 * nothing to show, or on error. Callers set the member data, the types array, the offset and the
 * loading flag through setters. None of these setters notify the RecyclerView, so a notify call
 * must follow before the list redraws. getItemCount and getItemViewType read the same flags, which
 * keeps the one-row status state and the type mapping consistent. onCreateViewHolder turns each
 * type into a holder, and onBindViewHolder hands it the member.
 */
package com.talraria.app.personal.overview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.request.Member;

public class PersonalOverviewAdapter extends RecyclerView.Adapter
{
    Context mContext;
    /**
     * Section type codes from Type, one per row in order; null until setTypes is called, which
     * isEmpty treats as empty.
     */
    private int[] types;

    View.OnClickListener mOnClickListener;
    /**
     * When mIsError is true, isEmpty reports empty and the single row uses Type.ERR instead of
     * Type.EMPTY.
     */
    boolean mIsLoading, mIsError;
    private boolean mIsSelf;
    private int mOffset;
    private Member mMemberInfo;
    private int[] mTitles;
    private String mUserId;

    public PersonalOverviewAdapter(Context context, View.OnClickListener onClickListener, boolean isSelf, int[] titles)
    {
        mContext = context;
        mOnClickListener = onClickListener;
        mIsSelf = isSelf;
        mTitles = titles;
    }

    public void setLoading(boolean isLoading)
    {
        mIsLoading = isLoading;
    }

    public void setMemberInfo(Member data)
    {
        this.mMemberInfo = data;
    }

    public void setOffset(int offset)
    {
        mOffset = offset;
    }

    @Override
    public int getItemCount()
    {
        // Collapses to one status row while loading or empty; otherwise there is one row per entry
        // in types, e.g. types {1,3,5} gives 3 rows.
        return (mIsLoading || isEmpty()) ? 1 : types.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Every holder here comes from onCreateViewHolder, which builds Tag instances, so the cast
        // holds as long as each case there creates a Tag.
        Tag t = (Tag) holder;

        // The offset is pushed before updateView so the holder already has the current value when
        // it draws.
        if (t instanceof OverviewItemMoreListener)
        {
            ((OverviewItemMoreListener) t).setOffset(mOffset);
        }

        // Status rows get null instead of the member, since no member-backed section is shown in
        // that state.
        t.updateView(position, isEmpty() ? null : mMemberInfo);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Loading wins over error and empty, e.g. loading with types {1,2} still returns LOADING
        // for position 0; types is indexed only when neither applies, and getItemCount then
        // returned types.length, so position stays in range.
        final int holderType = mIsLoading ? Type.LOADING
                                          : isEmpty() ? (mIsError ? Type.ERR
                                                                  : Type.EMPTY
                                                      )
                                                      : types[position];
        return holderType;
    }

    public void setTypes(int[] types)
    {
        this.types = types;
    }

    public boolean isEmpty()
    {
        // Error counts as empty so the count collapses to one row and getItemViewType never
        // indexes types while an error is shown.
        return types == null || types.length == 0 || mIsError;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup aParent, int aViewType)
    {
        Tag tag = null;

        // Each Type value maps to one holder class, and the Tag built here is returned as the
        // ViewHolder.
        switch (aViewType)
        {
            case Type.OVERVIEW:
            {
                tag = new OverviewTag(mContext, aParent, mOnClickListener);
                break;
            }
            case Type.LOADING:
            {
                // The loading holder turns its progress indicator on at creation, since this view
                // type appears only while loading.
                tag = new OverviewLoadingTag(R.layout.adapter_item_person_overview_loading, mContext, aParent);
                ((OverviewLoadingTag) tag).mProgress.setLoading(true);
                break;
            }
            case Type.EMPTY:
            {
                // The empty holder is told whether the profile is the viewer's own, the same flag
                // the liked section receives.
                tag = new OverviewEmptyTag(mContext, aParent, mOnClickListener);
                ((OverviewEmptyTag) tag).setIsSelf(mIsSelf);
                break;
            }
            case Type.ERR:
            {
                tag = new OverviewErrorTag(mContext, aParent, mOnClickListener);
                break;
            }

            case Type.OVERVIEW_LIKED:
            {
                tag = new OverviewLikedTag(mContext, aParent, mOnClickListener, mIsSelf, mTitles);
                break;
            }
            case Type.OVERVIEW_NEAR_BY:
            {
                tag = new OverviewNearByTag(mContext, aParent, mOnClickListener, mTitles);
                break;
            }
            case Type.OVERVIEW_TRIP:
            {
                tag = new OverviewTripTag(mContext, aParent, mOnClickListener, mTitles);
                break;
            }
            case Type.OVERVIEW_JOURNAL:
            {
                tag = new OverviewJournalTag(mContext, aParent, mOnClickListener, mTitles);
                break;
            }
            case Type.OVERVIEW_GALLERY:
            {
                tag = new OverviewGalleryTag(mContext, aParent, mOnClickListener);
                break;
            }
            case Type.OVERVIEW_GROUP:
            {
                tag = new OverviewBNBsTag(mContext, aParent, mOnClickListener, mTitles);
                break;
            }
            case Type.OVERVIEW_GOODS:
            {
                tag = new OverviewGoodsTag(mContext, aParent, mOnClickListener, mTitles);
                break;
            }
        }

        return tag;
    }

    /**
     * Limits int values annotated with Type to these codes during lint checks; nothing is checked
     * at run time.
     */
    @IntDef({
            Type.ERR,
            Type.EMPTY,
            Type.LOADING,

            Type.OVERVIEW,
            Type.OVERVIEW_GOODS,
            Type.OVERVIEW_GROUP,

            Type.OVERVIEW_GALLERY,
            Type.OVERVIEW_JOURNAL,

            Type.OVERVIEW_TRIP,
            Type.OVERVIEW_NEAR_BY,
            Type.OVERVIEW_LIKED,
    })
    public @interface Type
    {
        // Status codes are zero or negative and section codes positive, so the two groups never
        // collide; every code must stay unique because RecyclerView picks and recycles holders by
        // it.
        int ERR = -2;
        int EMPTY = -1;
        int LOADING = 0;

        int OVERVIEW = 1;
        int OVERVIEW_TRIP = 3;
        int OVERVIEW_NEAR_BY = 4;
        int OVERVIEW_JOURNAL = 5;
        int OVERVIEW_LIKED = 6;
        // GALLERY is 2, filling the gap between OVERVIEW and TRIP; codes need not be declared in
        // numeric order.
        int OVERVIEW_GALLERY = 2;
        int OVERVIEW_GROUP = 7;
        int OVERVIEW_GOODS = 8;
    }
}
