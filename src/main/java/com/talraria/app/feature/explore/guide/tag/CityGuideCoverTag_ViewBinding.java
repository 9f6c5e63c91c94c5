/*
 * Connects a CityGuideCoverTag to its inflated layout. The constructor looks up the cover, title
 * and subtitle views and stores them in the tag's fields, then routes clicks on guideCover to the
 * tag's click method through a debouncing listener. unbind undoes this once by clearing the fields
 * and the listener; a second call only logs an error.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class CityGuideCoverTag_ViewBinding extends Tag_ViewBinding {
  private CityGuideCoverTag target;

  private View guideCoverView;

  public CityGuideCoverTag_ViewBinding(CityGuideCoverTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);

    // Kept in a field so unbind can remove the listener later, after the tag's references are
    // gone.
    guideCoverView = Utils.findRequiredView(source, R.id.guideCover, "method 'click'");
    guideCoverView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public final void unbind() {
    CityGuideCoverTag target = this.target;
    if (target == null) {AppLogger.error("Bindings already cleared."); return;}
    // Clearing target before anything else means any later unbind stops at the null check above.
    this.target = null;

    target.mCover = null;
    target.mTitle = null;
    target.mSubtitle = null;

    // The anonymous listener captured the constructor's target, so removing it stops the view from
    // holding the tag.
    guideCoverView.setOnClickListener(null);
    guideCoverView = null;
  }
}
