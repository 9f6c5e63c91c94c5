/*
 * Holder for the AI onboarding row; it only exposes the bound cost view, which the adapter shows
 * or hides when creating the row.
 */
package com.talraria.app.feature.onboarding.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class OnBoardingAIDefaultTag extends Tag {

  @BindView(R.id.cost)
  View mCost;

  public OnBoardingAIDefaultTag(int id, Context context, ViewGroup parent) {
    super(id, context, parent);
  }

  @Override
  public final void updateView(int position, Object object) {
    // Not Used
  }
}
