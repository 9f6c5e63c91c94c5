/*
 * ButterKnife binding for FBVerifyActivity. The constructor fills the activity's view fields and
 * string from the inflated layout and wires the Done button to onClick. unbind clears the view
 * references and detaches the click listener.
 */
package com.talraria.app;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FBVerifyActivity_ViewBinding implements Unbinder {
  private FBVerifyActivity target;

  private View actionDoneView;

  public FBVerifyActivity_ViewBinding(FBVerifyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has the wrong type, and the message names the
    // field.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmailInput = Utils.findRequiredViewAsType(source, R.id.inputEmail, "field 'mEmailInput'", EditText.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
    target.mDescTitle = Utils.findRequiredViewAsType(source, R.id.descriptionTitle, "field 'mDescTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
    actionDoneView = view;
    // The debouncing listener drops repeat taps until its reset is posted back on the main thread;
    // this sits on top of the activity's own in-flight check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // The string is resolved once at bind time, and unbind leaves it in place.
    target._FIRST_LOGIN_IF_FB = res.getString(R.string._if_you_are_new_to_talraria_please_using_google_or_apple_sign_in);
  }

  @Override
  public void unbind() {
    FBVerifyActivity target = this.target;
    // A second call to unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mEmailInput = null;
    target.mHint = null;
    target.mDescTitle = null;

    actionDoneView.setOnClickListener(null);
    actionDoneView = null;
  }
}
