/*
 * Wires ReportStyle's extra views and routes clicks on the report, sheet, more and cancel views to
 * its onClick. The super constructor binds the shared fields first. Each listener is a ButterKnife
 * DebouncingOnClickListener, so a click that arrives before the previous one's posted reset has
 * run is dropped. unbind clears the fields, detaches all four listeners, then lets the parent
 * clear its own.
 */
package com.talraria.app.feature.explore.detail.gallery.style;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ReportStyle_ViewBinding extends NormalStyle_ViewBinding {
  private ReportStyle target;

  private View reportClickView;

  private View reportLayoutClickView;

  private View moreClickView;

  private View reportCancelClickView;

  public ReportStyle_ViewBinding(ReportStyle target, View source) {
    super(target, source);

    this.target = target;

    target.mBlurBg = Utils.findRequiredViewAsType(source, R.id.blurBg, "field 'mBlurBg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.report, "field 'mReport' and method 'onClick'");
    target.mReport = view;
    // The view is kept apart from the field so unbind can still detach its listener after the
    // field is nulled.
    reportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reportLayout, "field 'mReportLayout' and method 'onClick'");
    target.mReportLayout = view;
    reportLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onClick'");
    // castView throws if the more view is not a FloatingActionButton.
    target.mMore = Utils.castView(view, R.id.more, "field 'mMore'", FloatingActionButton.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Cancel has no field; it is looked up only to receive clicks.
    view = Utils.findRequiredView(source, R.id.reportCancel, "method 'onClick'");
    reportCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    ReportStyle target = this.target;
    // A second unbind throws before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlurBg = null;
    target.mReport = null;
    target.mReportLayout = null;
    target.mMore = null;

    // Listeners are removed so the views stop calling into the target after unbind.
    reportClickView.setOnClickListener(null);
    reportClickView = null;
    reportLayoutClickView.setOnClickListener(null);
    reportLayoutClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    reportCancelClickView.setOnClickListener(null);
    reportCancelClickView = null;

    super.unbind();
  }
}
