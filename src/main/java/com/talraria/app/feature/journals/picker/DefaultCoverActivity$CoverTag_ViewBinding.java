/*
 * Butter Knife binding for a cover cell. It finds the cover view, casts it into CoverTag.mCover
 * and sends its clicks to CoverTag.click through a debouncing listener. The view reference is kept
 * only so unbind can detach that listener.
 */
package com.talraria.app.feature.journals.picker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class DefaultCoverActivity$CoverTag_ViewBinding extends Tag_ViewBinding {
  private DefaultCoverActivity.CoverTag target;

  private View coverView;

  public DefaultCoverActivity$CoverTag_ViewBinding(DefaultCoverActivity.CoverTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks R.id.cover, and castView throws if that view is
    // not a TalrariaImageView.
    view = Utils.findRequiredView(source, R.id.cover, "field 'mCover' and method 'click'");
    target.mCover = Utils.castView(view, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    coverView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  /**
   * A second unbind only goes to AppLogger.throwIllegalState and changes nothing else.
   */
  @Override
  public final void unbind() {
    DefaultCoverActivity.CoverTag target = this.target;
    if (target == null) {
      AppLogger.throwIllegalState("Bindings already cleared.");
      return;
    }
    this.target = null;

    target.mCover = null;

    // The listener is removed so the view can no longer reach the cleared target.
    coverView.setOnClickListener(null);
    coverView = null;
  }


}
