/*
 * Binds the progress view of a loading row holder and clears it on unbind.
 */
package com.talraria.app.feature.onboarding.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;

public class OnBoardingLoadingTag_ViewBinding extends Tag_ViewBinding {
  private OnBoardingLoadingTag target;

  public OnBoardingLoadingTag_ViewBinding(OnBoardingLoadingTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Throws if the view is missing or is not a RouteLoadingView.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
  }

  @Override
  public final void unbind() {
    OnBoardingLoadingTag target = this.target;
    // A second unbind throws, since the target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
  }
}
