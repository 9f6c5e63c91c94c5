/*
 * Binds a GoodsPaidSummaryTag to its inflated layout. The constructor looks up each required child
 * view under source by id, casts it where a concrete widget type is needed, and stores it in the
 * target's fields. Taps on the booking number and on the product detail view are routed to
 * target.click. unbind reverses this: it nulls every field it set and detaches the two click
 * listeners. It can run only once per binding, because it clears the stored target first and
 * throws when that target is already gone.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsPaidSummaryTag_ViewBinding extends GoodsTag_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; its null state is what marks the binding as
   * spent.
   */
  private GoodsPaidSummaryTag target;

  /**
   * The raw clickable views are kept here so unbind can still remove their listeners after the
   * target's fields have been nulled.
   */
  private View bookingNoView;
  private View bookingProductDetailView;

  public GoodsPaidSummaryTag_ViewBinding(final GoodsPaidSummaryTag target, View source) {
    // The parent binding is built first, from the target and the Context of source rather than
    // from the view itself.
    super(target, source.getContext());

    this.target = target;

    View view;
    // findRequiredView fails with an exception if no view with this id exists under source; the
    // description string names the field and the method, so the failure says what needed the view.
    view = Utils.findRequiredView(source, R.id.bookingNo, "field 'mBookingNo' and method 'click'");
    // castView turns a wrong widget type into a bind-time failure that names the field, instead of
    // a later ClassCastException.
    target.mBookingNo = Utils.castView(view, R.id.bookingNo, "field 'mBookingNo'", TextView.class);
    bookingNoView = view;
    // A debouncing listener ignores a click that arrives while an earlier debounced click is still
    // pending, so a fast double tap reaches target.click only once.
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public final void doClick(View v) {
                // Both clickable views share the same target.click, which receives the tapped view
                // as v.
                target.click(v);
              }
            });
    view = Utils.findRequiredView(
            source,
            R.id.bookingProductDetail,
            "field 'mBookingProductDetail' and method 'click'"
    );
    target.mBookingProductDetail =
            Utils.castView(view, R.id.bookingProductDetail, "field 'mBookingProductDetail'",
                    TextView.class
            );
    bookingProductDetailView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public final void doClick(View v) {
                target.click(v);
              }
            });
    // Views that need only a field binding use findRequiredViewAsType, which does the lookup and
    // the cast in one call.
    target.mBookingStatus =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.bookingStatus,
                    "field 'mBookingStatus'",
                    TextView.class
            );
    // Panel fields are stored as plain View with no cast, so any widget type with this id is
    // accepted.
    target.mBookingPaymentStatusPanel =
            Utils.findRequiredView(
                    source, R.id.bookingPaymentStatusPanel, "field 'mBookingPaymentStatusPanel'");
    target.mBookingPaymentStatus =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.bookingPaymentStatus,
                    "field 'mBookingPaymentStatus'",
                    TextView.class
            );
    target.mBookingDateHeader =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.bookingDateHeader,
                    "field 'mBookingDateHeader'",
                    TextView.class
            );
    target.mBookingDate =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.bookingDate,
                    "field 'mBookingDate'",
                    TextView.class
            );
    target.mBookingAmounts =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.bookingAmounts,
                    "field 'mBookingAmounts'",
                    TextView.class
            );
    // mBookingAmountsDetail must be a LinearLayout; any other widget under this id fails at bind
    // time.
    target.mBookingAmountsDetail =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.bookingAmountsDetail,
                    "field 'mBookingAmountsDetail'",
                    LinearLayout.class
            );
    target.mBookingNamePanel =
            Utils.findRequiredView(
                    source, R.id.bookingNamePanel, "field 'mBookingNamePanel'");
    target.mBookingName =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.bookingName,
                    "field 'mBookingName'",
                    TextView.class
            );
    target.mBookingEmailPanel =
            Utils.findRequiredView(
                    source, R.id.bookingEmailPanel, "field 'mBookingEmailPanel'");
    target.mBookingEmail =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.bookingEmail,
                    "field 'mBookingEmail'",
                    TextView.class
            );
    target.mBookingContactNoPanel =
            Utils.findRequiredView(
                    source,
                    R.id.bookingContactNoPanel, "field 'mBookingContactNoPanel'"
            );
    target.mBookingContactNo =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.bookingContactNo,
                    "field 'mBookingContactNo'",
                    TextView.class
            );
    target.mBookingGenderPanel =
            Utils.findRequiredView(
                    source, R.id.bookingGenderPanel, "field 'mBookingGenderPanel'");
    target.mBookingGender =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.bookingGender,
                    "field 'mBookingGender'",
                    TextView.class
            );
    target.mOptSession =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.optSession,
                    "field 'mOptSession'",
                    LinearLayout.class
            );
    target.mSession =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.session,
                    "field 'mSession'",
                    TextView.class
            );
    target.mOptional =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.optional,
                    "field 'mOptional'",
                    LinearLayout.class
            );
    // mOptOptional, like the other panel fields, is required to exist but not required to be of
    // any particular type.
    target.mOptOptional =
            Utils.findRequiredView(source, R.id.optOptional, "field 'mOptOptional'");
    target.mNoteTitle =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.noteTitle,
                    "field 'mNoteTitle'",
                    TextView.class
            );
    target.mNote =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.note,
                    "field 'mNote'",
                    TextView.class
            );
    target.mOptNote =
            Utils.findRequiredView(
                    source, R.id.optNote, "field 'mOptNote'");
    // mMultiNote, mDeliveryPanel and mRentPanel only need to be some ViewGroup, so the layout may
    // use any container for them.
    target.mMultiNote =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.multiNotes,
                    "field 'mMultiNote'",
                    ViewGroup.class
            );
    target.mBookingVat =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.bookingVat,
                    "field 'mBookingVat'",
                    LinearLayout.class
            );
    target.mBookingVatNumber =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.bookingVatNumber,
                    "field 'mBookingVatNumber'",
                    TextView.class
            );
    target.mPricePanel =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.pricePanel,
                    "field 'mPricePanel'",
                    LinearLayout.class
            );
    target.mDeliveryPanel =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.deliveryPanel,
                    "field 'mDeliveryPanel'",
                    ViewGroup.class
            );
    target.mRentPanel =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.rentPanel,
                    "field 'mRentPanel'",
                    ViewGroup.class
            );
    target.mRentDuration =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.rentDuration,
                    "field 'mRentDuration'",
                    TextView.class
            );
  }

  @Override
  public final void unbind() {
    GoodsPaidSummaryTag target = this.target;
    // A second call finds the target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if ((target == null)) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // The target is cleared before anything else, so the binding counts as spent even if a later
      // step throws.
      this.target = null;
      // Each view field set in the constructor is nulled, so the target no longer holds views of
      // this layout once unbind returns.
      target.mBookingNo = null;
      target.mBookingProductDetail = null;
      target.mBookingStatus = null;
      target.mBookingPaymentStatusPanel = null;
      target.mBookingPaymentStatus = null;
      target.mBookingDateHeader = null;
      target.mBookingDate = null;
      target.mBookingAmounts = null;
      target.mBookingAmountsDetail = null;
      target.mBookingNamePanel = null;
      target.mBookingName = null;
      target.mBookingEmailPanel = null;
      target.mBookingEmail = null;
      target.mBookingContactNoPanel = null;
      target.mBookingContactNo = null;
      target.mBookingGenderPanel = null;
      target.mBookingGender = null;
      target.mOptSession = null;
      target.mSession = null;
      target.mOptional = null;
      target.mOptOptional = null;
      target.mNoteTitle = null;
      target.mNote = null;
      target.mOptNote = null;
      target.mMultiNote = null;
      target.mBookingVat = null;
      target.mBookingVatNumber = null;
      target.mPricePanel = null;
      target.mDeliveryPanel = null;
      target.mRentPanel = null;
      target.mRentDuration = null;

      // The listeners are removed through the saved references, because the target's own fields
      // were already nulled above.
      bookingNoView.setOnClickListener(null);
      bookingNoView = null;
      bookingProductDetailView.setOnClickListener(null);
      bookingProductDetailView = null;
    }
  }
}
