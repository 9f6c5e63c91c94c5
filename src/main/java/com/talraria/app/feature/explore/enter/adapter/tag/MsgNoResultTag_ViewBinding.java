/*
 * Binds the hint view of a MsgNoResultTag from its inflated row and clears it again on unbind.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class MsgNoResultTag_ViewBinding extends Tag_ViewBinding {
  private MsgNoResultTag target;

  public MsgNoResultTag_ViewBinding(MsgNoResultTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Fails at bind time if the layout has no noSearchResultHint view or that view is not an
    // AppCompatTextView.
    target.mHint = Utils.findRequiredViewAsType(source, R.id.noSearchResultHint, "field 'mHint'", AppCompatTextView.class);
  }

  @Override
  public final void unbind() {
    MsgNoResultTag target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHint = null;
  }
}
