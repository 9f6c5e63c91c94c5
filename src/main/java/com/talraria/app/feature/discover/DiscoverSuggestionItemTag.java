/*
 * Row holder for one search suggestion. It shows the highlighted title and picks a clock icon with
 * a remove button for history records, or a search icon without one. The subtitle comes from the
 * city record. The whole row and the remove button report to the same click listener. The remove
 * button tags itself with this holder so the listener can reach its data through getData.
 * DiscoverSuggestionItemTag_ViewBinding fills the bound fields.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.enter.callback.History;

public class DiscoverSuggestionItemTag extends Tag {

  @BindView(R.id.icon)
  AppCompatImageView mIcon;
  @BindView(R.id.text)
  TextView mText;
  @BindView(R.id.subText)
  TextView mSubText;
  @BindView(R.id.suggestionRemove)
  View mIconCross;
  @BindDrawable(R.drawable.ic_time)
  Drawable _IC_TIME;
  @BindDrawable(R.drawable.ic_search)
  Drawable _IC_SEARCH;
  @BindString(R.string._search_attractions)
  String _SEARCH_PLACE;

  /**
   * Shared with the row itself, so the listener must tell row clicks from remove clicks by the
   * clicked view.
   */
  private final View.OnClickListener mOnClickListener;
  private DiscoverSuggestionsResult.Suggestions mData;

  public DiscoverSuggestionItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
    super(R.layout.adapter_item_discover_suggestions_item, context, parent);
    final View view = this.itemView;
    mOnClickListener = onClickListener;
    view.setOnClickListener(onClickListener);
  }

  @Override
  public final void updateView(int position, Object obj) {
    // Any other object leaves the row showing its previous content.
    if (obj instanceof DiscoverSuggestionsResult.Suggestions) {
      DiscoverSuggestionsResult.Suggestions suggestions = (DiscoverSuggestionsResult.Suggestions) obj;

      mData = suggestions;
      mText.setText(highlight(suggestions.title()));

      boolean isRecord = mData.isRecord();
      mIconCross.setVisibility(isRecord ? View.VISIBLE : View.GONE);
      mIcon.setImageDrawable(isRecord ? _IC_TIME : _IC_SEARCH);

      History cityRecord = suggestions.cityRecord();
      // The subtitle is empty with no city record. It is the search-attractions text when latitude
      // and longitude are both 0, and the country name otherwise.
      String country = cityRecord == null ? "" : (cityRecord.getLat() == 0 && cityRecord.getLng() == 0) ? _SEARCH_PLACE : cityRecord.getCountryName();
      mSubText.setText(country);
    }
  }

  public final DiscoverSuggestionsResult.Suggestions getData() {
    return mData;
  }

  @OnClick({
          R.id.suggestionRemove
  })
  public void click(View v) {
    // The tag is set before the listener is called so the listener can read this holder from the
    // view.
    v.setTag(this);
    mOnClickListener.onClick(v);
  }
}
