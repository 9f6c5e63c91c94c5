/*
 * Butter Knife binding for a trip item row. It looks up each bound view and assigns it to the
 * tag's fields, then attaches debouncing listeners to three clickable views that all call
 * TripItemTag.onClick. It also loads the two day-count format strings. unbind clears the view
 * fields and detaches the three listeners.
 */
package com.talraria.app.personal.trip;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class TripItemTag_ViewBinding extends Tag_ViewBinding {
  private TripItemTag target;

  private View journalLikeStatusView;

  private View discoverItemLikeView;

  private View personalTripView;

  public TripItemTag_ViewBinding(final TripItemTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mCityAndDays = Utils.findRequiredViewAsType(source, R.id.cityNameAndDays, "field 'mCityAndDays'", TextView.class);
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.userId, "field 'mUserId'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImg'", TalrariaImageView.class);
    // journalLikeStatus is both a field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.journalLikeStatus, "field 'mJournalLikeBtn' and method 'onClick'");
    target.mJournalLikeBtn = Utils.castView(view, R.id.journalLikeStatus, "field 'mJournalLikeBtn'", SocialEventsBtn.class);
    journalLikeStatusView = view;
    // Debouncing drops repeated quick taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.discoverItemLike, "method 'onClick'");
    discoverItemLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personalTrip, "method 'onClick'");
    personalTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // The format strings come from the resources of the row view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.DAY = res.getString(R.string.format_day);
    target.DAYS = res.getString(R.string.format_days);
  }

  @Override
  public final void unbind() {
    TripItemTag target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; DAY and DAYS keep their strings.
    target.mTitle = null;
    target.mCityAndDays = null;
    target.mUserId = null;
    target.mTime = null;
    target.mImg = null;
    target.mJournalLikeBtn = null;

    journalLikeStatusView.setOnClickListener(null);
    journalLikeStatusView = null;
    discoverItemLikeView.setOnClickListener(null);
    discoverItemLikeView = null;
    personalTripView.setOnClickListener(null);
    personalTripView = null;
  }
}
