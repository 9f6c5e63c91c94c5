/*
 * Binds CityGuideLayoutTag's recycler view, title and "more" text from the inflated layout. It
 * attaches a debouncing click listener to the more text that calls the tag's click method. unbind
 * clears all three fields and the listener and throws if called twice.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class CityGuideLayoutTag_ViewBinding extends Tag_ViewBinding {
  private CityGuideLayoutTag target;

  private View cityLayoutMoreView;

  public CityGuideLayoutTag_ViewBinding(final CityGuideLayoutTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // cityLayoutMore fills mMore and is also the click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.cityLayoutMore, "field 'mMore' and method 'click'");
    target.mMore = Utils.castView(view, R.id.cityLayoutMore, "field 'mMore'", TextView.class);
    cityLayoutMoreView = view;
    // The listener keeps the final target, so a click calls that tag's click method even if the
    // binding field changes later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    CityGuideLayoutTag target = this.target;
    // The target is cleared first, which lets a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitle = null;
    target.mMore = null;

    // Removing the listener drops its reference to the tag held since construction.
    cityLayoutMoreView.setOnClickListener(null);
    cityLayoutMoreView = null;
  }
}
