/*
 * Feeds a list of suggestions to a RecyclerView, one DiscoverSuggestionItemTag row each, with all
 * rows sharing one click listener. A null list counts as zero items and makes the list invisible
 * when it is bound. The list is held by reference, and getSuggestions returns that same reference.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DiscoverSuggestionsAdapter extends RecyclerView.Adapter {

  private final Context mContext;
  private List<DiscoverSuggestionsResult.Suggestions> mSuggestions;
  private View.OnClickListener mOnClickListener;

  public DiscoverSuggestionsAdapter(
          DiscoverSearchActivity context,
          List<DiscoverSuggestionsResult.Suggestions> suggestions,
          DiscoverSearchActivity onClickListener
  ) {
    mContext = context;
    mSuggestions = suggestions;
    mOnClickListener = onClickListener;
  }

  public final void bindRecyclerView(RecyclerView recyclerView) {
    // Visibility is decided only when the adapter is bound, so a later change to the list does not
    // update it.
    recyclerView.setVisibility(mSuggestions == null ? View.INVISIBLE : View.VISIBLE);
    recyclerView.setAdapter(this);
  }

  @Override
  public final int getItemCount() {
    return mSuggestions == null ? 0 : mSuggestions.size();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    DiscoverSuggestionItemTag tag = (DiscoverSuggestionItemTag) holder;

    List<DiscoverSuggestionsResult.Suggestions> data = mSuggestions;
    // When the list is null, getItemCount is 0, so this line is not reached with data.
    tag.updateView(position, data == null ? null : data.get(position));
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is ignored because every row uses the same layout.
    return new DiscoverSuggestionItemTag(mContext, parent, mOnClickListener);
  }

  public final List getSuggestions() {
    return mSuggestions;
  }
}
