/*
 * Fills SideMenuUtil's app-name string from the source view's resources. Nothing is bound that
 * needs releasing, so unbind is empty.
 */
package com.talraria.app.util;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class SideMenuUtil_ViewBinding implements Unbinder {
  @Deprecated
  public SideMenuUtil_ViewBinding(SideMenuUtil target, View source) {
    Context context = source.getContext();
    target.APP_NAME = context.getResources().getString(R.string.app_name);
  }

  @Override
  public void unbind() {}
}
