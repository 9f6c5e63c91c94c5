/*
 * Binds BookingsItemTag to its inflated view: it looks up every required child view by id and
 * type, and routes debounced clicks on addToTrip to onClick. It also loads the tag's dimension and
 * string fields from resources. unbind nulls the view fields and detaches the click listener, and
 * may run only once.
 */
package com.talraria.app.feature.bookings.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.app.view.status.BookingsStatusViewGroup;

public class BookingsItemTag_ViewBinding extends Tag_ViewBinding {
  private BookingsItemTag target;

  private View addToTripView;

  public BookingsItemTag_ViewBinding(final BookingsItemTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.bookingsTitle, "field 'mTitle'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.bookingsDate, "field 'mDate'", TextView.class);
    // This single lookup serves both the mAddToTrip field and the click handler, so the view is
    // fetched once and cast separately.
    view = Utils.findRequiredView(source, R.id.addToTrip, "field 'mAddToTrip' and method 'onClick'");
    target.mAddToTrip = Utils.castView(view, R.id.addToTrip, "field 'mAddToTrip'", TextView.class);
    addToTripView = view;
    // Row clicks set in the tag's constructor are not debounced; only this add-to-trip path is.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOid = Utils.findRequiredViewAsType(source, R.id.oid, "field 'mOid'", TextView.class);
    target.mStatusGroup = Utils.findRequiredViewAsType(source, R.id.bookingsTags, "field 'mStatusGroup'", BookingsStatusViewGroup.class);

    // getDimension keeps the fractional float value for _T16. getDimensionPixelSize rounds to
    // whole pixels for the int fields.
    Resources res = source.getContext().getResources();
    target._T16 = res.getDimension(R.dimen.t16);
    target._T24 = res.getDimensionPixelSize(R.dimen.t24);
    target._T12 = res.getDimensionPixelSize(R.dimen.t12);
    target._ADDED_TO_TRIP = res.getString(R.string.prod_added_to_trip);
    target._ADD_TO_TRIP = res.getString(R.string._add_to_itinerary);
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is nulled, which makes any repeat
    // call fail fast.
    BookingsItemTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mTitle = null;
    target.mDate = null;
    target.mAddToTrip = null;
    target.mOid = null;
    target.mStatusGroup = null;

    // Detaching the listener drops the anonymous class's reference to the target.
    addToTripView.setOnClickListener(null);
    addToTripView = null;
  }
}
