/*
 * Connects CarRentalTag to its row layout with ButterKnife: each required view is found by id and
 * cast to its field's type, and three strings are loaded from the context's resources. Three views
 * get DebouncingOnClickListener wrappers that forward to target.onClick, and those views are kept
 * in fields so unbind can remove the listeners. unbind nulls each bound field and detaches the
 * listeners, and it may run only once.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class CarRentalTag_ViewBinding extends RentalTag_ViewBinding {
  private CarRentalTag target;

  private View journalLikeView;
  private View carRentalItemView;
  private View discoverItemLikeView;

  public CarRentalTag_ViewBinding(CarRentalTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // journalLikeStatus serves both as a field and as a click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.journalLikeStatus, "field 'mJournalLikeBtn' and method 'onClick'");
    target.mJournalLikeBtn = Utils.castView(view, R.id.journalLikeStatus, "field 'mJournalLikeBtn'", SocialEventsBtn.class);

    journalLikeView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after a handled one, so quick
    // repeated taps on these views reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'mDiscount'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mSeat = Utils.findRequiredViewAsType(source, R.id.seat, "field 'mSeat'", TextView.class);
    target.mPoi = Utils.findRequiredViewAsType(source, R.id.poi, "field 'mPoi'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", TalrariaImageView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", TalrariaImageView.class);
    target.mLuggage = Utils.findRequiredViewAsType(source, R.id.luggage, "field 'mLuggage'", TextView.class);
    target.mViewAndReadCount = Utils.findRequiredViewAsType(source, R.id.viewAndReadCount, "field 'mViewAndReadCount'", TextView.class);
    // carRentalItem and discoverItemLike are only click sources, so no field is assigned for them.
    view = Utils.findRequiredView(source, R.id.carRentalItem, "method 'onClick'");

    carRentalItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.discoverItemLike, "method 'onClick'");

    discoverItemLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The strings are read through the source view's context, the same context passed to the base
    // binding.
    Resources res = source.getContext().getResources();
    target.FORMAT_PRICE = res.getString(R.string.price_from);
    target.FORMAT_DAY = res.getString(R.string.format_day);
    target._OFF = res.getString(R.string.__off);
  }

  @Override
  public final void unbind() {
    CarRentalTag target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJournalLikeBtn = null;
    target.mTitle = null;
    target.mDiscount = null;
    target.mPrice = null;
    target.mSeat = null;
    target.mPoi = null;
    target.mImage = null;
    target.mLogo = null;
    target.mLuggage = null;
    target.mViewAndReadCount = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // tag after unbind.
    journalLikeView.setOnClickListener(null);
    journalLikeView = null;
    carRentalItemView.setOnClickListener(null);
    carRentalItemView = null;
    discoverItemLikeView.setOnClickListener(null);
    discoverItemLikeView = null;
  }
}
