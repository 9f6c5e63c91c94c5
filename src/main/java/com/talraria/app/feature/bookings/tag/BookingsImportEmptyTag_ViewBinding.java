/*
 * Binds BookingsImportEmptyTag to its inflated view: it looks up the bookingsImport view and
 * routes clicks on it to the tag's click method. unbind releases that wiring and may run only
 * once.
 */
package com.talraria.app.feature.bookings.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class BookingsImportEmptyTag_ViewBinding extends Tag_ViewBinding {
  private BookingsImportEmptyTag target;

  private View bookingsImportView;

  public BookingsImportEmptyTag_ViewBinding(final BookingsImportEmptyTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bookingsImport, "method 'click'");
    bookingsImportView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so rapid double
    // taps reach click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    bookingsImportView.setOnClickListener(null);
    bookingsImportView = null;
  }
}
