/*
 * Fills LineFlowView's _COLOR_PRIMARY field with the resolved primary colour resource when
 * ButterKnife binds that view, and has nothing to release on unbind.
 */
package com.talraria.app.view.status;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class LineFlowView_ViewBinding implements Unbinder {

  @Deprecated
  public LineFlowView_ViewBinding(LineFlowView target, View source) {
    Context context = source.getContext();
    target._COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
  }

  @Override
  public final void unbind() {}
}
