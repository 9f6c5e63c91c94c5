/*
 * RecyclerView adapter for a member's groups, in which one status row replaces the whole list
 * while loading, on error or when there is no data. getItemCount and getItemViewType read the same
 * flags. Loading wins first, then emptiness (a null list, an empty list or the error flag) gives
 * one error or empty row, and only otherwise does each Group get its own row. addData appends
 * pages and clears both flags, and clearData drops the list. setLoading and setError change flags
 * without notifying the view.
 */
package com.talraria.app.personal.bnb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.request.Group;
import com.talraria.app.request.Member;

import java.util.ArrayList;
import java.util.List;

public class PersonalBNBsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public @interface Type
    {
        int ERR     = -2;
        int EMPTY   = -1;
        int ITEM    = 1;
        int LOADING = 0;
    }

    Context     mContext;
    View.OnClickListener mOnClickListener;
    boolean     mIsLoading;
    boolean     mIsError;
    List<Group> mData;
    private boolean mIsOverview;
    private Member      mMember;

    public PersonalBNBsListAdapter(Context context, View.OnClickListener onClickListener, boolean isOverview)
    {
        mContext = context;
        mOnClickListener = onClickListener;
        mIsOverview = isOverview;
    }

    public final void addData(List datas)
    {
        // A null page is ignored, with no flag change and no notification.
        if (datas == null) return;

        int posStart = 0;

        // First page: the rows counted so far (one status row, for example) are announced as
        // removed from position 0 before a fresh list copy is stored.
        if (mData == null)
        {
            notifyItemRangeRemoved(posStart, getItemCount());

            mData = new ArrayList<>(datas);
        }
        else
        {
            // Later pages are inserted after the existing ones, e.g. 3 groups plus 2 new gives an
            // insertion of 2 at position 3.
            posStart = mData.size();

            mData.addAll(datas);
        }

        mIsLoading = false;
        mIsError = false;

        // An empty first page announces the empty row in the status row's place.
        notifyItemRangeInserted(posStart, getItemCount() - posStart);
    }

    public final void clearData()
    {
        // The count is taken before clearing, so the removal covers exactly the rows the view last
        // knew about.
        int lastCount = getItemCount();

        if (mData != null) mData.clear();

        mData = null;

        notifyItemRangeRemoved(0, lastCount);
        // With mData null the count becomes 1, so a single insertion at 0 brings in the status
        // row.
        notifyItemInserted(0);
    }

    public final void setMember(Member member)
    {
        mMember = member;
    }

    @Override
    public final int getItemCount() {
        // Loading hides the data, e.g. 10 groups while loading still count as 1 row.
        return (mIsLoading || isEmpty()) ? 1 : mData.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // An error reports ERR even when groups are stored, because isEmpty counts the error flag.
        return mIsLoading ? Type.LOADING : isEmpty() ? mIsError ? Type.ERR : Type.EMPTY : Type.ITEM;
    }

    public final void setError(boolean isError) {
        mIsError = isError;
    }

    public final void setLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }

    public final boolean isEmpty() {
        // The error flag counts as empty so the error row takes the place of every item.
        return mData == null || mData.isEmpty() || mIsError;
    }

    /**
     * Every holder is cast to Tag, the type onCreateViewHolder builds. Status rows get null as
     * their item, and item rows get the Group at their position.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, isEmpty() ? null : mData.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = mContext;
        final View.OnClickListener onClickListener = mOnClickListener;
        Tag tag = null;

        switch (viewType)
        {
            default:
                break;

            case Type.ERR:
            {
                tag = new BNBsErrorTag(context, parent, onClickListener);
            }
            break;

            case Type.EMPTY:
            {
                tag = new BNBsEmptyTag(context, parent, onClickListener);
            }
            break;

            case Type.LOADING:
            {
                BNBsLoadingTag loadingTag = new BNBsLoadingTag(R.layout.adapter_item_person_pattern_loading, context, parent);

                tag=loadingTag;

                // The loading row's shimmer follows the overview flag given to the constructor.
                tag.appendShimmer(context, mIsOverview);

                tag.batchLoadingShimmer(R.id.shimmer);
            }
            break;

            case Type.ITEM:
            {
                BNBsItemTag bnbsItemTag = new BNBsItemTag(context, parent, onClickListener);

                tag=bnbsItemTag;

                // Member and adapter are handed over only at creation, so a later setMember
                // affects only rows created after that call.
                bnbsItemTag.setMember(mMember);

                bnbsItemTag.setPersonalBNBsListAdapter(this);
            }
            break;

        }

        return tag;
    }
}
