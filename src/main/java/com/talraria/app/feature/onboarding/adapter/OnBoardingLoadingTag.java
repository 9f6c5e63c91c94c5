/*
 * Holder for the loading row; it exposes the bound progress view, which the adapter switches on
 * when creating the row, and binds no data.
 */
package com.talraria.app.feature.onboarding.adapter;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.RouteLoadingView;

public class OnBoardingLoadingTag extends Tag {

  @BindView(R.id.progress)
  RouteLoadingView mProgress;

  public OnBoardingLoadingTag(int id, Context context, ViewGroup parent) {
    super(id, context, parent);
  }

  @Override
  public final void updateView(int position, Object object) {
    // Not Used
  }
}
