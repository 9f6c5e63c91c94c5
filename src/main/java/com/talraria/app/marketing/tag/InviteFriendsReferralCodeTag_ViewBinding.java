/*
 * Binds the referral row's code text and button, and sends clicks from the button and from
 * R.id.referralCodeParent to target.click through debouncing listeners. It keeps both clickable
 * views so unbind can detach their listeners as well as null the fields.
 */
package com.talraria.app.marketing.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class InviteFriendsReferralCodeTag_ViewBinding extends Tag_ViewBinding {
  private InviteFriendsReferralCodeTag target;

  private View referralBtnView;

  private View referralParentView;

  public InviteFriendsReferralCodeTag_ViewBinding(InviteFriendsReferralCodeTag target,
      View source) {
    super(target, source.getContext());
    this.target = target;

    target.mReferralCode = Utils.findRequiredViewAsType(source, R.id.referralCode, "field 'mReferralCode'", TextView.class);
    View view;
    // The button is looked up once as a plain View and then cast, because the same view is both
    // the mReferralBtn field and a click source.
    view = Utils.findRequiredView(source, R.id.referralCodeBtn, "field 'mReferralBtn' and method 'click'");
    target.mReferralBtn = Utils.castView(view, R.id.referralCodeBtn, "field 'mReferralBtn'", TextView.class);
    referralBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.referralCodeParent, "method 'click'");
    referralParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InviteFriendsReferralCodeTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReferralCode = null;
    target.mReferralBtn = null;

    // Removing the listeners stops these views from calling click on a row whose bindings are
    // cleared.
    referralBtnView.setOnClickListener(null);
    referralBtnView = null;
    referralParentView.setOnClickListener(null);
    referralParentView = null;
  }
}
