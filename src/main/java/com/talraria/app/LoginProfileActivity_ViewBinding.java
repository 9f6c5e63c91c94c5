/*
 * Binds views from a layout into the fields of a LoginProfileActivity and routes clicks on four
 * views to its onClick, using Butter Knife's internal helpers. The constructor looks up each view
 * by id and fails if one is missing or has the wrong type. It keeps the four clickable views in
 * its own fields. Calling unbind clears the activity's view fields and detaches those listeners,
 * and it may succeed only once.
 */
package com.talraria.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

public class LoginProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks that the bindings were already cleared.
   */
  private LoginProfileActivity target;

  /**
   * The clickable views are held here so unbind can remove their listeners, since start and skip
   * have no field on the activity.
   */
  private View cameraView;
  private View referralCampaignView;
  private View startView;
  private View skipView;

  public LoginProfileActivity_ViewBinding(LoginProfileActivity target, View source) {
    this.target = target;

    View view;
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.camera, "field 'mCamera' and method 'onClick'");
    target.mCamera = view;
    cameraView = view;
    // Each debounced listener forwards the clicked view to the same target.onClick, so that method
    // receives all four views and must tell them apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mHint = Utils.findRequiredView(source, R.id.hint, "field 'mHint'");
    target.mHint1 = Utils.findRequiredView(source, R.id.hint1, "field 'mHint1'");
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mLoading'", RouteLoadingView.class);
    target.mReferralPanel = Utils.findRequiredView(source, R.id.referralPanel, "field 'mReferralPanel'");
    target.mReferralCodeInput = Utils.findRequiredViewAsType(source, R.id.referralCodeInput, "field 'mReferralCodeInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.referralCampaign, "field 'mReferralCampaign' and method 'onClick'");
    // castView reuses the view already found, so the field and the listener host are the same
    // instance.
    target.mReferralCampaign = Utils.castView(view, R.id.referralCampaign, "field 'mReferralCampaign'", TextView.class);
    referralCampaignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mReferralCampaignTxt = Utils.findRequiredViewAsType(source, R.id.referralCampaignTxt, "field 'mReferralCampaignTxt'", TextView.class);
    // start and skip are looked up only to attach click listeners.
    view = Utils.findRequiredView(source, R.id.start, "method 'onClick'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "method 'onClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LoginProfileActivity target = this.target;
    // A second call throws instead of doing nothing, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mInput = null;
    target.mCamera = null;
    target.mHint = null;
    target.mHint1 = null;
    target.mLoading = null;
    target.mReferralPanel = null;
    target.mReferralCodeInput = null;
    target.mReferralCampaign = null;
    target.mReferralCampaignTxt = null;

    // Detaching the listeners drops each view's reference to the activity through the anonymous
    // listener.
    cameraView.setOnClickListener(null);
    cameraView = null;
    referralCampaignView.setOnClickListener(null);
    referralCampaignView = null;
    startView.setOnClickListener(null);
    startView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
