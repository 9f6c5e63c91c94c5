/*
 * Generated ButterKnife binding that finds the sixteen views of a payment summary row and stores
 * them in GoodsPaymentSummaryTag's fields; unbind nulls all sixteen. Every lookup is required, so
 * the row layout must contain each id or construction throws.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsPaymentSummaryTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsPaymentSummaryTag target;

  public GoodsPaymentSummaryTag_ViewBinding(GoodsPaymentSummaryTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Typed lookups also check the view's class, so changing a TextView in the layout to a
    // non-TextView fails here.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDateHeader = Utils.findRequiredViewAsType(source, R.id.dateHeader, "field 'mDateHeader'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmount'", TextView.class);
    target.mSession = Utils.findRequiredViewAsType(source, R.id.session, "field 'mSession'", TextView.class);
    target.mCategories = Utils.findRequiredViewAsType(source, R.id.categories, "field 'mCategories'", LinearLayout.class);
    target.mOptional = Utils.findRequiredViewAsType(source, R.id.optional, "field 'mOptional'", LinearLayout.class);
    // The three opt views are fetched untyped because the tag only toggles their visibility.
    target.mOptSession = Utils.findRequiredView(source, R.id.optSession, "field 'mOptSession'");
    target.mOptOptional = Utils.findRequiredView(source, R.id.optOptional, "field 'mOptOptional'");
    target.mNoteTitle = Utils.findRequiredViewAsType(source, R.id.noteTitle, "field 'mNoteTitle'", TextView.class);
    target.mNote = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNote'", TextView.class);
    target.mOptNote = Utils.findRequiredView(source, R.id.optNote, "field 'mOptNote'");
    // These containers are typed only as ViewGroup, so any layout container class fits.
    target.mMultiNotes = Utils.findRequiredViewAsType(source, R.id.multiNotes, "field 'mMultiNotes'", ViewGroup.class);
    target.mDeliveryPanel = Utils.findRequiredViewAsType(source, R.id.deliveryPanel, "field 'mDeliveryPanel'", ViewGroup.class);
    target.mRentPanel = Utils.findRequiredViewAsType(source, R.id.rentPanel, "field 'mRentPanel'", ViewGroup.class);
    target.mRentDuration = Utils.findRequiredViewAsType(source, R.id.rentDuration, "field 'mRentDuration'", TextView.class);
  }

  @Override
  public final void unbind() {
    GoodsPaymentSummaryTag target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDateHeader = null;
    target.mDate = null;
    target.mAmount = null;
    target.mSession = null;
    target.mCategories = null;
    target.mOptional = null;
    target.mOptSession = null;
    target.mOptOptional = null;
    target.mNoteTitle = null;
    target.mNote = null;
    target.mOptNote = null;
    target.mMultiNotes = null;
    target.mDeliveryPanel = null;
    target.mRentPanel = null;
    target.mRentDuration = null;
  }
}
