/*
 * Fills MyTripTag's two text views by id, routes debounced clicks on the tripItem view to
 * target.click, and copies three string resources into the target. The required-view lookups throw
 * if an id is missing from the inflated layout. unbind clears the views and the click listener but
 * leaves the strings in place.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.list.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class MyTripTag_ViewBinding extends Tag_ViewBinding {
  private MyTripTag target;

  /**
   * Kept so that unbind can detach the click listener from the tripItem view.
   */
  private View view7f0a0822;

  public MyTripTag_ViewBinding(MyTripTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.tripItemText, "field 'text'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.tripItemDuration, "field 'duration'", TextView.class);
    view7f0a0822 = Utils.findRequiredView(source, R.id.tripItem, "method 'click'");
    view7f0a0822.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    Context context = source.getContext();
    Resources resources = context.getResources();
    target.dash = resources.getString(R.string.format_dash);
    // The names cross over: places gets format_place and place gets format_places, matching the
    // annotations on MyTripTag.
    target.places = resources.getString(R.string.format_place);
    target.place = resources.getString(R.string.format_places);
  }

  @Override
  public void unbind() {
    // Reads the target into a local first, so the field can be nulled before the views are
    // cleared.
    MyTripTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.duration = null;

    view7f0a0822.setOnClickListener(null);
    view7f0a0822 = null;
  }
}
