/*
 * Fills ChromeTabActivity's primary colour field: the target-only and view constructors both lead
 * to the context constructor, which reads R.color.primary. Unbinding does nothing, since only a
 * colour value is held.
 */
package com.talraria.core;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class ChromeTabActivity_ViewBinding implements Unbinder {

  public ChromeTabActivity_ViewBinding(ChromeTabActivity target) {
    this(target, target);
  }

  @Deprecated
  public ChromeTabActivity_ViewBinding(ChromeTabActivity target, View source) {
    this(target, source.getContext());
  }

  public ChromeTabActivity_ViewBinding(ChromeTabActivity target, Context context) {
    target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
  }

  @Override public void unbind() {
  }
}
