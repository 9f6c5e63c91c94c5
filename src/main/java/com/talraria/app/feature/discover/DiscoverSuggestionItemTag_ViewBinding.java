/*
 * ButterKnife binding for the suggestion row. It finds each required view by id, casts it, and
 * wires the remove button to click through a debouncing listener. It also loads both icons and the
 * subtitle string. unbind clears the four view fields and the remove button's listener, and throws
 * if bindings are already cleared. The drawables and string stay on the target.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class DiscoverSuggestionItemTag_ViewBinding extends Tag_ViewBinding {
  private DiscoverSuggestionItemTag target;

  private View view;

  public DiscoverSuggestionItemTag_ViewBinding(DiscoverSuggestionItemTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", AppCompatImageView.class);
    // The remove button is kept in the view field so unbind can detach its listener.
    target.mIconCross = Utils.findRequiredView(source, R.id.suggestionRemove, "field 'mIconCross' and method 'click'");
    view = target.mIconCross;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mSubText = Utils.findRequiredViewAsType(source, R.id.subText, "field 'mSubText'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();

    target._IC_TIME = ContextCompat.getDrawable(context, R.drawable.ic_time);
    target._IC_SEARCH = ContextCompat.getDrawable(context, R.drawable.ic_search);
    target._SEARCH_PLACE = res.getString(R.string._search_attractions);
  }

  @Override
  public void unbind() {
    DiscoverSuggestionItemTag target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mIcon = null;
    target.mIconCross = null;
    target.mSubText = null;

    view.setOnClickListener(null);
    view = null;
  }
}
