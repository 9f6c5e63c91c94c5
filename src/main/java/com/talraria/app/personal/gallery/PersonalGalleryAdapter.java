/*
 * Feeds a RecyclerView of a person's photos, showing either one loading, empty or error row or one
 * row per photo, optionally capped at six. Callers drive it through setIsLoading, setIsError,
 * addData and clearData. getItemCount and getItemViewType read the same flags, so the count and
 * the row type agree on when a placeholder is shown.
 */
package com.talraria.app.personal.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.request.PhotoMakeUpCallback;

import java.util.ArrayList;
import java.util.List;

public class PersonalGalleryAdapter extends RecyclerView.Adapter {

    @IntDef({Type.LOADING, Type.ITEM, Type.EMPTY, Type.ERR})
    public @interface Type
    {
        int LOADING = 0;
        int ITEM = 1;
        int EMPTY = -1;
        int ERR = -2;
    }

    List<ImageExt> mData;

    Context mContext;

    View.OnClickListener mOnClickListener;

    // -1 means no limit on the number of shown items
    private int mLimit = -1;

    private boolean mIsSelf;
    private boolean mIsOverview;

    /**
     * mIsError also makes isEmpty true, so an error hides photos already loaded.
     */
    boolean mIsError;
    boolean mIsLoading;

    public PersonalGalleryAdapter(Context context, View.OnClickListener onClickListener, boolean isSelf, boolean isOverview)
    {
        mContext = context;
        mOnClickListener = onClickListener;
        mIsSelf = isSelf;
        mIsOverview = isOverview;
    }

    public final void addData(List<ImageExt> list) {

        if (list != null) {
            int itemCount = list.size();
            int startAt;

            // With no list yet, getItemCount is 1 here, so the placeholder row is removed. Adding
            // 4 photos then inserts rows 0 to 3.
            if (mData == null) {
                startAt = 0;
                notifyItemRangeRemoved(0, getItemCount());
                mData = new ArrayList<>(list);
            } else {
                // Appending starts after the rows already shown. With 3 photos, adding 2 inserts
                // rows 3 and 4. With limitToSix and 5 shown, adding 3 inserts only row 5.
                startAt = getItemCount();
                mData.addAll(list);
            }
            // Flags are cleared before the insert count is taken; otherwise getItemCount would
            // still report one placeholder row.
            mIsLoading = false;
            mIsError = false;
            notifyItemRangeInserted(startAt, getItemCount() - startAt);
        }
    }

    public final void clearData() {
        // The old count is taken before mData is dropped. Afterwards getItemCount is 1, so the
        // rows are replaced by one placeholder row.
        int size = getItemCount();

        if (mData != null) {
            mData.clear();
        }

        mData = null;
        notifyItemRangeRemoved(0, size);
        notifyItemRangeInserted(0, getItemCount());
    }

    public final void setIsError(boolean isError)
    {
        mIsError = isError;
    }

    @Override
    public final int getItemCount()
    {
        if (mIsLoading || isEmpty())
        {
            return 1;
        } else
        {
            if (mLimit > -1)
            {
                // With limitToSix and 10 photos this returns 6; with 4 photos it returns 4.
                return Math.min(mLimit, mData.size());
            } else
            {
                return mData.size();
            }
        }
    }

    public final void limitToSix() {
        mLimit = 6;
    }

    public final void setIsLoading(boolean isLoading)
    {
        mIsLoading = isLoading;
    }

    public final boolean isEmpty() {
        return mData == null || mData.isEmpty() || mIsError;
    }

    @Override
    public final @Type int getItemViewType(int position) {

        // Loading takes precedence over error and empty, which matches the one-row count in
        // getItemCount.
        if (mIsLoading)
        {
            return Type.LOADING;

        } else if (isEmpty())
        {
            return mIsError ? Type.ERR : Type.EMPTY;

        } else
        {
            return Type.ITEM;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @Type int viewType) {

        Tag viewHolder;

        switch (viewType)
        {
            case Type.ITEM:
                viewHolder = new GalleryItemTag(mContext, parent, mOnClickListener);
                break;
            case Type.EMPTY:
                viewHolder = new GalleryEmptyTag(mContext, parent, mOnClickListener);
                ((GalleryEmptyTag)viewHolder).setIsSelf(mIsSelf);
                break;
            case Type.ERR:
                viewHolder = new GalleryErrorTag(mContext, parent, mOnClickListener);
                break;
            case Type.LOADING:
                viewHolder = new GalleryLoadingTag(R.layout.adapter_item_person_photos_loading, mContext, parent);
                viewHolder.appendShimmer(mContext, mIsOverview, R.layout.adapter_item_person_pattern_photos_loading, new int[]{2, 6});
                viewHolder.batchLoadingShimmer(R.id.shimmer);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Tag tag = (Tag) holder;
        // Placeholder rows get null, so mData.get is reached only when photos are shown.
        tag.updateView(position, isEmpty() ? null : mData.get(position));

        // Photo rows receive the whole list, not just their own item, and read it back through
        // imageExts.
        if (tag instanceof PhotoMakeUpCallback) {
            ((PhotoMakeUpCallback) tag).setImageExts(mData);
        }
    }
}
