/*
 * Routes clicks on the experienceV2More view to SpotExperienceV2MoreTag.click through a debouncing
 * listener and removes that hook on unbind; the tag has no bound fields.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class SpotExperienceV2MoreTag_ViewBinding extends Tag_ViewBinding {
  private SpotExperienceV2MoreTag target;

  private View experienceV2MoreView;

  public SpotExperienceV2MoreTag_ViewBinding(final SpotExperienceV2MoreTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Only the click is bound, so the view is kept just to detach its listener later.
    experienceV2MoreView = Utils.findRequiredView(source, R.id.experienceV2More, "method 'click'");
    experienceV2MoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    // Checks the field directly. After the first unbind it is null, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    experienceV2MoreView.setOnClickListener(null);
    experienceV2MoreView = null;
  }
}
