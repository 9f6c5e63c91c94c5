/*
 * Connects a SpotExperienceV2ItemTag to its view. The constructor assigns the cover, brand, title
 * and price views and routes clicks on the experienceV2 view into the tag's click method, and
 * unbind undoes both.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class SpotExperienceV2ItemTag_ViewBinding extends Tag_ViewBinding {
  private SpotExperienceV2ItemTag target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View experienceV2View;

  public SpotExperienceV2ItemTag_ViewBinding(final SpotExperienceV2ItemTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mBrand = Utils.findRequiredViewAsType(source, R.id.brand, "field 'mBrand'", TalrariaImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    // Looked up without a type cast, since only its click is needed.
    experienceV2View = Utils.findRequiredView(source, R.id.experienceV2, "method 'click'");
    // The debouncing listener filters out repeated clicks in quick succession and calls the tag's
    // click with the pressed view.
    experienceV2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    SpotExperienceV2ItemTag target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mBrand = null;
    target.mTitle = null;
    target.mPrice = null;

    // Removing the listener stops the view from calling a tag that has already been unbound.
    experienceV2View.setOnClickListener(null);
    experienceV2View = null;
  }
}
