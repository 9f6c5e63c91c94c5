/*
 * Fills in and clears the header tag's title view. Unlike the optional lookups used for the
 * description tag, findRequiredViewAsType throws when the layout lacks R.id.title or when that
 * view is not a TextView.
 */
package com.talraria.app.feature.explore.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class SpotDetailHeaderTag_ViewBinding extends Tag_ViewBinding {
  private SpotDetailHeaderTag target;

  public SpotDetailHeaderTag_ViewBinding(SpotDetailHeaderTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SpotDetailHeaderTag target = this.target;
    // A second unbind throws, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
