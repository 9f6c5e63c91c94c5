/*
 * Wires RecommendationsHotelItemTag to its inflated card. It fills the four view fields and puts a
 * debouncing click listener on the card container, which forwards to the tag's click method.
 * unbind nulls those fields, removes the listener and drops the container reference. It may run
 * only once.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class RecommendationsHotelItemTag_ViewBinding extends Tag_ViewBinding {
  private RecommendationsHotelItemTag target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View hotelItemView;

  public RecommendationsHotelItemTag_ViewBinding(final RecommendationsHotelItemTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mBottomText = Utils.findRequiredViewAsType(source, R.id.bottomText, "field 'mBottomText'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);

    // The description names the click method and shows in the error if the layout lacks this view.
    View view = Utils.findRequiredView(source, R.id.recommendHotelItem, "method 'click'");
    hotelItemView = view;
    // Butter Knife's debouncing wrapper drops rapid repeat clicks before they reach target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendationsHotelItemTag target = this.target;

    // target is null after the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mBottomText = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mCover = null;

    // Removing the listener stops later clicks on the view from reaching a tag whose view fields
    // are now null.
    hotelItemView.setOnClickListener(null);
    hotelItemView = null;
  }
}
