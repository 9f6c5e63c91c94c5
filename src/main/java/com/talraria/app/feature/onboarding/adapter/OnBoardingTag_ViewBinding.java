/*
 * Binds the icon and text views of a result row holder and nulls them on unbind, so the holder
 * keeps no view after it.
 */
package com.talraria.app.feature.onboarding.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class OnBoardingTag_ViewBinding extends Tag_ViewBinding {
  private OnBoardingTag target;

  public OnBoardingTag_ViewBinding(OnBoardingTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup throws if the view is missing or of another type.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public final void unbind() {
    OnBoardingTag target = this.target;
    // Unbinding twice throws because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mText = null;
  }
}
