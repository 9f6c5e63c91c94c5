/*
 * ButterKnife binder for BookingsPDFReviewActivity: the constructor looks up the swipe layout and
 * the PDF view under source and writes them into the activity's fields, and unbind clears them
 * again.
 */
package com.talraria.app.feature.bookings;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.github.barteksc.pdfviewer.PDFView;

public class BookingsPDFReviewActivity_ViewBinding implements Unbinder {
  private BookingsPDFReviewActivity target;

  public BookingsPDFReviewActivity_ViewBinding(BookingsPDFReviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPDF = Utils.findRequiredViewAsType(source, R.id.pdf, "field 'mPDF'", PDFView.class);
  }

  @Override
  public void unbind() {
    BookingsPDFReviewActivity target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mPDF = null;
  }
}
