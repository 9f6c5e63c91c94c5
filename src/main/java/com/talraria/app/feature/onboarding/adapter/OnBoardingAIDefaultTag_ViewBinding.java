/*
 * Binds the cost view of an AI row holder from its root view and clears that reference on unbind.
 */
package com.talraria.app.feature.onboarding.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class OnBoardingAIDefaultTag_ViewBinding extends Tag_ViewBinding {
  private OnBoardingAIDefaultTag target;

  public OnBoardingAIDefaultTag_ViewBinding(OnBoardingAIDefaultTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Throws if the layout has no view with this id; the string names the field in the message.
    target.mCost = Utils.findRequiredView(source, R.id.cost, "field 'mCost'");
  }

  @Override
  public final void unbind() {
    OnBoardingAIDefaultTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCost = null;
  }
}
