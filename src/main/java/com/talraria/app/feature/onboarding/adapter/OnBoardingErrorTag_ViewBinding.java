/*
 * Wires the retry button of an error row holder to its onClick and undoes that on unbind.
 */
package com.talraria.app.feature.onboarding.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class OnBoardingErrorTag_ViewBinding extends Tag_ViewBinding {
  private OnBoardingErrorTag target;

  private View askRetryView;

  public OnBoardingErrorTag_ViewBinding(final OnBoardingErrorTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // Throws if the retry view is missing; the view is kept so unbind can remove its listener.
    askRetryView = view = Utils.findRequiredView(source, R.id.askRetryOnBoarding, "method 'onClick'");
    // The debouncing listener drops taps that arrive right after another, so one retry is not sent
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public final void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    askRetryView.setOnClickListener(null);
    askRetryView = null;
  }
}
