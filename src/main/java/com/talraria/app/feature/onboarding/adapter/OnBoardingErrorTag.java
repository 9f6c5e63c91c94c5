/*
 * Holder for the error row, forwarding retry taps to the listener the adapter supplies.
 */
package com.talraria.app.feature.onboarding.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class OnBoardingErrorTag extends Tag {

  private View.OnClickListener mOnClickListener;

  public OnBoardingErrorTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
    super(R.layout.adapter_item_on_boarding_error, context, parent);
    mOnClickListener = onClickListener;
  }

  @OnClick(R.id.askRetryOnBoarding)
  public void onClick(View view) {
    // The listener is shared by all row kinds, so the holder rides along as the view's tag.
    view.setTag(this);
    mOnClickListener.onClick(view);
  }

  @Override
  public final void updateView(int position, Object object) {
    // Not Used
  }
}
