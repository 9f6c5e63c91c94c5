/*
 * Feeds the onboarding list, mapping each row to a holder kind from the loading and error flags
 * and the entry's type. While loading, empty or in error it shows one status row; otherwise one
 * row per entry. Callers set loading, then pass fetched entries to appendItems, which clears it.
 * Clickable rows all report to the listener given at construction.
 */
package com.talraria.app.feature.onboarding.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.onboarding.OnBoardingActivity;
import com.talraria.app.request.Member;
import com.talraria.app.request.OnBoardingRequest;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  final List<OnBoardingRequest.OnBoardingResult> mData = new ArrayList<>();
  private Member mMember;
  Context mContext;
  View.OnClickListener mOnClickListener;
  boolean mIsLoading, mIsError;

  /**
   * Seeds two rows: a null entry, shown as the default row, and a result built with 2, the same
   * number as Type.AI.
   */
  public OnBoardingAdapter(OnBoardingActivity context, OnBoardingActivity click) {
    mContext = context;
    mOnClickListener = click;

    getItemCount();
    mData.clear();
    mData.add(null);
    mData.add(new OnBoardingRequest.OnBoardingResult(2));
  }

  /**
   * Null data is ignored; new entries follow those held, so with 2 held and 3 new the inserted
   * range starts at 2.
   */
  public final void appendItems(List<OnBoardingRequest.OnBoardingResult> data) {
    if (data != null) {
      final int SIZE = data.size();
      final int BEFORE = mData.size();
      // While loading, the list shows one status row; it gives way to the rows already held.
      if (mIsLoading) {
        notifyItemRemoved(0);
        notifyItemRangeInserted(0, BEFORE);
      }
      mData.addAll(data);
      mIsLoading = false;
      notifyItemRangeInserted(BEFORE, SIZE);
    }
  }

  public final void setLoading(boolean loading) {
    mIsLoading = loading;
  }

  @Override
  public final int getItemCount() {
    // One row covers all status states, e.g. loading with 5 entries held still counts 1.
    return mIsLoading || isEmpty() ? 1 : mData.size();
  }

  @Type
  @Override
  public final int getItemViewType(int position) {
    int type;

    if (mIsLoading) {
      type = Type.LOADING;
    } else if (isEmpty()) {
      if (mIsError) {
        type = Type.ERR;
      } else {
        type = Type.EMPTY;
      }
    } else {
      // A null entry renders as the default row; type 0 maps to ITEM and any other type is used as
      // the view type itself, so 2 gives AI.
      if (null == mData.get(position)) {
        type = Type.EMPTY;
      } else {
        type = (0 == mData.get(position).type()) ? Type.ITEM : mData.get(position).type();
      }
    }

    return type;
  }

  public final boolean isEmpty() {
    // An error counts as empty even when entries are held, so the error row replaces them.
    return mData.isEmpty() || mIsError;
  }

  /**
   * Status rows receive null since there is no entry for them; their holders ignore it.
   */
  @Override
  public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    ((Tag) holder).updateView(position, isEmpty() ? null : mData.get(position));
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;

    switch (viewType) {
      case Type.LOADING:
        holder = new OnBoardingLoadingTag(R.layout.adapter_item_on_boarding_loading, mContext, parent);
        ((OnBoardingLoadingTag)holder).mProgress.setLoading(true);
        break;
      case Type.EMPTY:
        holder = new OnBoardingDefaultTag(R.layout.adapter_item_on_boarding_default, mContext, parent);
        holder.itemView.setOnClickListener(mOnClickListener);
        break;
      case Type.ERR:
        holder = new OnBoardingErrorTag(mContext, parent, mOnClickListener);
        break;
      case Type.AI:
        OnBoardingAIDefaultTag defaultTag = new OnBoardingAIDefaultTag(R.layout.adapter_item_on_boarding_default_ai, mContext, parent);

        // With the AI chatroom enabled the row is clickable and the cost is hidden; otherwise the
        // row ignores clicks and shows the cost.
        boolean enableAiChatroom = AppParams.getInstance().isEnableAiChatroom();
        View.OnClickListener clickListener = enableAiChatroom ? mOnClickListener : null;
        defaultTag.itemView.setOnClickListener(clickListener);
        defaultTag.mCost.setVisibility(enableAiChatroom ? View.GONE : View.VISIBLE);

        holder = defaultTag;
        break;
      case Type.ITEM:
        holder = new OnBoardingTag(mContext, parent, mOnClickListener);
        break;
      default:
        break;
    }

    return holder;
  }

  @IntDef({Type.LOADING, Type.EMPTY, Type.ERR, Type.ITEM, Type.AI})
  public @interface Type {
    int LOADING = 0, ITEM = 1, AI = 2, EMPTY = -1, ERR = -2;
  }
}
