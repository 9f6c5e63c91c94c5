/*
 * Keeps the tab host container visible while the setTabHostVisible animation runs and applies the
 * target visibility when it ends. A hide therefore makes the view GONE only after the animation
 * has played.
 */
package com.talraria.app.feature.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DiscoverVisibilityAnimatorListener extends AnimatorListenerAdapter {

  final DiscoverFragment fragment;
  final View parent;
  final int targetVisible;

  public DiscoverVisibilityAnimatorListener(DiscoverFragment fragment, View parent, int targetVisible) {
    this.fragment = fragment;
    this.parent = parent;
    this.targetVisible = targetVisible;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // A null parent is skipped at both the start and the end of the animation.
    if (parent != null) {
      parent.setVisibility(targetVisible);
    }
  }

  @Override
  public void onAnimationStart(Animator animation) {
    if (parent != null) {
      parent.setVisibility(View.VISIBLE);
    }
  }
}
