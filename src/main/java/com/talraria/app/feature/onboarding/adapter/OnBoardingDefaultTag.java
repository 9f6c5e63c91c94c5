/*
 * Holder for the default onboarding row; it shows only its layout and binds no data, and the
 * adapter attaches the click listener.
 */
package com.talraria.app.feature.onboarding.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class OnBoardingDefaultTag extends Tag {

  public OnBoardingDefaultTag(int id, Context context, ViewGroup parent) {
    super(id, context, parent);
  }

  @Override
  public final void updateView(int position, Object object) {
    // Not Used
  }
}
