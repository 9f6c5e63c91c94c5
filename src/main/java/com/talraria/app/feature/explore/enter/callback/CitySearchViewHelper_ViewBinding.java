/*
 * Loads the two drawables for CitySearchViewHelper from the source view's context into its
 * @BindDrawable fields; unbind has nothing to release because only drawables are set.
 */
package com.talraria.app.feature.explore.enter.callback;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class CitySearchViewHelper_ViewBinding implements Unbinder {
  @Deprecated
  public CitySearchViewHelper_ViewBinding(CitySearchViewHelper target, View source) {
    Context context = source.getContext();
    target._AUTOCOMPLETE = ContextCompat.getDrawable(context, R.drawable.ic_autocomplete);
    target._SEARCH = ContextCompat.getDrawable(context, R.drawable.ic_action_search);
  }

  @Override
  public final void unbind() {}
}
