/*
 * Fills BookingsStatusView's _T1 field with the t1 dimension in whole pixels when ButterKnife
 * binds that view, and has nothing to release on unbind.
 */
package com.talraria.app.view.status;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class BookingsStatusView_ViewBinding implements Unbinder {

  @Deprecated
  public BookingsStatusView_ViewBinding(BookingsStatusView target, View source) {
    Context context = source.getContext();
    target._T1 = context.getResources().getDimensionPixelSize(R.dimen.t1);
  }

  @Override
  public final void unbind() {}
}
