/*
 * Binds the activity's annotated fields to views found in the given root and forwards clicks on
 * the year, next and fill-in-later views to the activity's onClick. Each forwarding listener is a
 * DebouncingOnClickListener. The constructor also resolves the two colour fields. unbind nulls the
 * view fields, which the activity's null checks on mSwipeRefreshLayout treat as "views gone", and
 * detaches the click listeners.
 */
package com.talraria.app.personal;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.chip.ChipGroup;

import logging.AppLogger;

public class PersonalRecommendationActivity_ViewBinding implements Unbinder {
  private PersonalRecommendationActivity target;

  private View viewBirthOfYear;

  private View viewNext;

  private View viewFillInLater;

  public PersonalRecommendationActivity_ViewBinding(final PersonalRecommendationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mYearOfBirthAndGender = Utils.findRequiredView(source, R.id.yearOfBirthAndGender, "field 'mYearOfBirthAndGender'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The description names both the field and the click method, so a missing view produces an
    // error message that mentions both.
    view = Utils.findRequiredView(source, R.id.birthOfYear, "field 'mBirthOfYear' and method 'onClick'");
    target.mBirthOfYear = Utils.castView(view, R.id.birthOfYear, "field 'mBirthOfYear'", TextView.class);
    viewBirthOfYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBirthOfYearHint = Utils.findRequiredViewAsType(source, R.id.birthOfYearHint, "field 'mBirthOfYearHint'", TextView.class);
    target.mRecommendations = Utils.findRequiredViewAsType(source, R.id.recommendations, "field 'mRecommendations'", ChipGroup.class);
    target.mRecommendationHint = Utils.findRequiredViewAsType(source, R.id.recommendationHint, "field 'mRecommendationHint'", TextView.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", RadioGroup.class);
    target.mGenderHint = Utils.findRequiredViewAsType(source, R.id.genderHint, "field 'mGenderHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = Utils.castView(view, R.id.next, "field 'mNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has no field and is kept only to receive clicks and to detach its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.fillInLater, "method 'onClick'");
    viewFillInLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    target.COLOR_PRIMARY = context.getColor(R.color.primary);
    target.COLOR_979797 = context.getColor(R.color.c979797);
  }

  @Override
  public final void unbind() {
    PersonalRecommendationActivity target = this.target;
    // A second unbind only logs an error instead of touching views that have already been
    // released.
    if (target == null) {
      AppLogger.error("Bindings already cleared.");
    } else {
      this.target = null;

      // Only view fields are cleared; mMember, mInterests and the colour values stay on the
      // activity.
      target.mYearOfBirthAndGender = null;
      target.mSwipeRefreshLayout = null;
      target.mBirthOfYear = null;
      target.mBirthOfYearHint = null;
      target.mRecommendations = null;
      target.mRecommendationHint = null;
      target.mGender = null;
      target.mGenderHint = null;
      target.mNext = null;

      // Listeners are removed so the views no longer hold inner classes that reference the
      // activity.
      viewBirthOfYear.setOnClickListener(null);
      viewBirthOfYear = null;
      viewNext.setOnClickListener(null);
      viewNext = null;
      viewFillInLater.setOnClickListener(null);
      viewFillInLater = null;
    }
  }
}
