/*
 * Binds the action button and pager of the onboarding screen and sends button clicks to onClick
 * through a debouncing wrapper. Unbind clears both fields and the listener.
 */
package com.talraria.app.feature.intro;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class NewIntroActivity_ViewBinding implements Unbinder {

  private NewIntroActivity target;

  private View mActionBtnView;

  public NewIntroActivity_ViewBinding(NewIntroActivity target, View view) {
    this.target = target;

    View firstVisibleItemView;
    // One lookup serves both the mActionBtn field and the click wiring. The constructor throws if
    // the view is missing or is not a TextView.
    target.mActionBtn = Utils.castView(firstVisibleItemView = Utils.findRequiredView(view, R.id.actionBtn, "field 'mActionBtn' and method 'onClick'"), R.id.actionBtn, "field 'mActionBtn'", TextView.class);
    mActionBtnView = firstVisibleItemView;
    // This listener also runs when onBackPressed calls performClick on the button.
    firstVisibleItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public final void unbind() {
    NewIntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.mActionBtn = null;
    target.mPager = null;

    mActionBtnView.setOnClickListener(null);
    mActionBtnView = null;
  }
}
