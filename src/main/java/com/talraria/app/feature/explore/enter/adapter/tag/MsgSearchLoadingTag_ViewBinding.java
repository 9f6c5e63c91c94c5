/*
 * Fills the two shimmer color fields of a MsgSearchLoadingTag from color resources; no views are
 * bound, so there is no unbind override.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class MsgSearchLoadingTag_ViewBinding extends Tag_ViewBinding {
  @Deprecated
  public MsgSearchLoadingTag_ViewBinding(MsgSearchLoadingTag target, View source) {
    super(target, source.getContext());

    // Colors resolve through ContextCompat against the row's context, so configuration-specific
    // values follow that context.
    Context context = source.getContext();
    target._COLOR = ContextCompat.getColor(context, R.color.cf4f4f4);
    target._HIGH_LIGHT_COLOR = ContextCompat.getColor(context, R.color.cd8d8d8);
  }
}
