/*
 * Connects a PoiDetailGalleryActivity to its inflated layout. The constructor looks up four views
 * under source and stores two of them in the activity's fields. A click on each of the four is
 * routed to the activity's single onClick, and one color resource is loaded into the activity.
 * unbind undoes this wiring and may run only once per binding.
 */
package com.talraria.app.feature.explore.detail.gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class PoiDetailGalleryActivity_ViewBinding implements Unbinder {
  public PoiDetailGalleryActivity target;

  public View blurBgView;

  public View moreView;

  public View reportCancelView;

  public View reportView;

  public PoiDetailGalleryActivity_ViewBinding(final PoiDetailGalleryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception quoting this description when the id is absent, so a
    // layout without blurBg stops binding here.
    view = Utils.findRequiredView(source, R.id.blurBg, "field 'mBlurBg' and method 'onClick'");
    target.mBlurBg = Utils.castView(view, R.id.blurBg, "field 'mBlurBg'", ImageView.class);
    blurBgView = view;
    // Debounced listener: a rapid second tap is dropped, so onClick runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onClick'");
    target.mMore = view;
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The activity keeps no field for reportCancel or report, so these references are the only way
    // unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.reportCancel, "method 'onClick'");
    reportCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.report, "method 'onClick'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Read once from the source view's context; unbind leaves this int alone.
    target.COLOR_99000000 = ContextCompat.getColor(source.getContext(), R.color.a99000000);
  }

  @Override
  public void unbind() {
    PoiDetailGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlurBg = null;
    target.mMore = null;

    blurBgView.setOnClickListener(null);
    blurBgView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    reportCancelView.setOnClickListener(null);
    reportCancelView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
