/*
 * Binds OnBoardingActivity's fields. The constructor looks up the three required views inside the
 * source view and loads the divider drawable and the t4 dimension, as a pixel size, from
 * resources. findRequiredViewAsType fails when a view is missing or has the wrong type. unbind
 * drops the target and nulls the view fields.
 */
package com.talraria.app.feature.onboarding;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class OnBoardingActivity_ViewBinding implements Unbinder {
  private OnBoardingActivity target;

  public OnBoardingActivity_ViewBinding(OnBoardingActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);

    Context context = source.getContext();
    target._T4 = context.getResources().getDimensionPixelSize(R.dimen.t4);
    target._DIVIDE = ContextCompat.getDrawable(context, R.drawable.divider_line_transparent_height_8);
  }

  @Override
  public final void unbind() {
    OnBoardingActivity target = this.target;
    // unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; _T4 and _DIVIDE keep their values.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTitle = null;
  }
}
