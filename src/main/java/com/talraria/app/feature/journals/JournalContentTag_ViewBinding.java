/*
 * Wires a JournalContentTag to the views under a given source view. The constructor looks up each
 * required child by id and stores it on the target's fields. It attaches debounced click listeners
 * that all forward to the target's single onClick, then copies strings, colors, drawables and
 * pixel sizes from resources into the target. unbind reverses this by nulling the target's view
 * fields and detaching every listener the constructor attached. It may run only once per binding;
 * a second call throws.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.MapItemView;
import com.talraria.app.view.RouteLoadingView;

public class JournalContentTag_ViewBinding extends Tag_ViewBinding {
  /**
   * Held only until unbind, which also treats it as the live flag: null here means the bindings
   * were already cleared.
   */
  private JournalContentTag target;

  /**
   * Views that received a click listener, kept so unbind can detach from these same instances
   * after the target's fields are nulled.
   */
  private View bookingNowView;
  private View moreView;
  private View poiItemView;
  private View addToCollectionsView;
  private View addToTripView;

  /**
   * Each lookup throws if the id is absent from source or the view has the wrong type, and the
   * quoted text names the field or method that needed it, so the layout must contain every id used
   * here.
   */
  public JournalContentTag_ViewBinding(final JournalContentTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mPoiName = Utils.findRequiredViewAsType(source, R.id.poiName, "field 'mPoiName'", TextView.class);
    target.mSubPoiName = Utils.findRequiredViewAsType(source, R.id.subPoiName, "field 'mSubPoiName'", TextView.class);
    target.mPoiStayTime = Utils.findRequiredViewAsType(source, R.id.poiStayTime, "field 'mPoiStayTime'", TextView.class);
    target.mHintPhotoSize = Utils.findRequiredViewAsType(source, R.id.hintPhotoSize, "field 'mHintPhotoSize'", TextView.class);
    target.mPin = Utils.findRequiredViewAsType(source, R.id.poiPin, "field 'mPin'", MapItemView.class);
    target.mPoiCovers = Utils.findRequiredViewAsType(source, R.id.poiCovers, "field 'mPoiCovers'", RecyclerView.class);
    target.mCoverPanel = Utils.findRequiredView(source, R.id.coverPanel, "field 'mCoverPanel'");
    target.mBookingNow = Utils.findRequiredView(source, R.id.bookingNow, "field 'mBookingNow' and method 'onClick'");
    // The same view becomes both the target's field and the binding's reference, so onClick
    // receives mBookingNow itself as its argument.
    bookingNowView = target.mBookingNow;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables it, so
    // a fast double tap runs onClick once.
    bookingNowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
          target.onClick(view);
      }});
    target.mMore = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onClick'");
    moreView = target.mMore;
    moreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
          target.onClick(view);
      }});
    target.mAddressPhoneUrlPanel = Utils.findRequiredViewAsType(source, R.id.addressPhoneUrlPanel, "field 'mAddressPhoneUrlPanel'", ViewGroup.class);
    target.mPoiDetailPanel = Utils.findRequiredView(source, R.id.poiDetailPanel, "field 'mPoiDetailPanel'");
    target.mPoiDetailName = Utils.findRequiredViewAsType(source, R.id.poiDetailName, "field 'mPoiDetailName'", TextView.class);
    target.mPoiDetailDescription = Utils.findRequiredViewAsType(source, R.id.poiDescription, "field 'mPoiDetailDescription'", ViewGroup.class);
    target.mCardLoading = Utils.findRequiredViewAsType(source, R.id.cardLoading, "field 'mCardLoading'", RouteLoadingView.class);
    // Bound only for its click, with no target field, so this binding holds the only reference it
    // keeps to the view.
    View poiItemViewSource = Utils.findRequiredView(source, R.id.poiItem, "method 'onClick'");
    poiItemView = poiItemViewSource;
    poiItemViewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
          target.onClick(view);
      }});
    View addToCollectionsViewSource = Utils.findRequiredView(source, R.id.addToCollections, "method 'onClick'");
    addToCollectionsView = addToCollectionsViewSource;
    addToCollectionsViewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
          target.onClick(view);
      }});
    View addToTripViewSource = Utils.findRequiredView(source, R.id.addToTrip, "method 'onClick'");
    addToTripView = addToTripViewSource;
    addToTripViewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
          target.onClick(view);
      }});

    // Resource values are read once at bind time, so later configuration changes do not reach
    // these fields unless the binding is made again.
    Context context = source.getContext();
    Resources res = context.getResources();

    // ContextCompat resolves drawables and colors against the context's theme on every API level.
    target.DRAWABLE_INDICATOR_SHADOW = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_indicator_shadow);
    target.TXT_ADDRESS = res.getString(R.string.address);
    target.TXT_PHONE_NUMBER = res.getString(R.string.phone_number);
    target.FORMAT_STAY_AT = res.getString(R.string.format_stay_time_at);
    target.COLOR_ACTIVED = androidx.core.content.ContextCompat.getColor(context, R.color.white);
    target.COLOR_DEACTIVED = androidx.core.content.ContextCompat.getColor(context, R.color.a99ffffff);
    target.COLOR_PIN_DISABLED = androidx.core.content.ContextCompat.getColor(context, R.color.c9b9b9b);
    target.IC_FACEBOOK = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_facebook_16);
    target.IC_WIKI = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_wikipedia);
    target.IC_WEBSITE = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_website);
    target.IC_ADDRESS = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_address);
    target.IC_TEL = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_tel);
    // getDimensionPixelSize rounds each dimension to whole pixels, and a nonzero size never rounds
    // below 1.
    target._T1 = res.getDimensionPixelSize(R.dimen.t1);
    target._T15 = res.getDimensionPixelSize(R.dimen.t15);
    target._T16 = res.getDimensionPixelSize(R.dimen.t16);
    target._T8 = res.getDimensionPixelSize(R.dimen.t8);
    target._T12 = res.getDimensionPixelSize(R.dimen.t12);
  }

  /**
   * Reading and nulling target first makes a repeated unbind throw before any view is touched.
   */
  @Override public final void unbind() {
    JournalContentTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the view hierarchy be released while the target object itself
    // lives on.
    target.mPoiName = null;
    target.mSubPoiName = null;
    target.mPoiStayTime = null;
    target.mHintPhotoSize = null;
    target.mPin = null;
    target.mPoiCovers = null;
    target.mCoverPanel = null;
    target.mBookingNow = null;
    target.mMore = null;
    target.mAddressPhoneUrlPanel = null;
    target.mPoiDetailPanel = null;
    target.mPoiDetailName = null;
    target.mPoiDetailDescription = null;
    target.mCardLoading = null;

    // Each anonymous listener captures target, so it is removed before the reference is dropped;
    // otherwise the views would keep the target reachable.
    bookingNowView.setOnClickListener(null);
    bookingNowView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    poiItemView.setOnClickListener(null);
    poiItemView = null;
    addToCollectionsView.setOnClickListener(null);
    addToCollectionsView = null;
    addToTripView.setOnClickListener(null);
    addToTripView = null;
  }
}
