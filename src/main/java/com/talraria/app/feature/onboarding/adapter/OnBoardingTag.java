/*
 * Holder for a result row: it shows the entry's cover and name, and keeps the bound entry,
 * readable through getOnBoarding, while taps on the whole row go to the shared listener.
 */
package com.talraria.app.feature.onboarding.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.request.OnBoardingRequest;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

public class OnBoardingTag extends Tag {

  private OnBoardingRequest.OnBoardingResult mOnBoarding;

  @BindView(R.id.icon)
  TalrariaImageView mIcon;

  @BindView(R.id.text)
  TextView mText;

  private View.OnClickListener mOnClickListener;

  public OnBoardingTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
    super(R.layout.adapter_item_on_boarding_item, context, parent);
    itemView.setOnClickListener(mOnClickListener = onClickListener);
  }

  public final OnBoardingRequest.OnBoardingResult getOnBoarding() {
    return mOnBoarding;
  }

  @Override
  public final void updateView(int position, Object object) {
    // Anything that is not a result clears the row: a null entry gives a null image link and null
    // text.
    mOnBoarding = (object instanceof OnBoardingRequest.OnBoardingResult) ? (OnBoardingRequest.OnBoardingResult)object : null;
    Photo cover = (null == mOnBoarding) ? null : mOnBoarding.cover();
    // The link passed to the icon is null whenever there is no entry or cover.
    String photo = (null == cover) ? null : cover.photoLink(true);
    if (null != cover) {
      cover.file();
    }

    mIcon.setImage(photo);

    mText.setText((null == mOnBoarding) ? null : mOnBoarding.name());
  }
}
