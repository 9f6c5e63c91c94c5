/*
 * Wires CollectionsOptBottomSheet to its inflated view. Seven ids each get a debouncing click
 * listener that forwards to target.onClick, and the t16 dimension is read into target.bottomOffset
 * as whole pixels. unbind detaches every listener and drops every view reference, and it may run
 * only once.
 */
package com.talraria.app.feature.collection.opts;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class CollectionsOptBottomSheet_ViewBinding implements Unbinder {
  private CollectionsOptBottomSheet target;

  /**
   * Each bound view is kept so that unbind can detach its listener later.
   */
  private View mapModeView;
  private View mapModePanelView;
  private View createFolderView;
  private View createFolderPanelView;
  private View fromGooglePanelView;
  private View fromGoogleView;
  private View closeView;

  public CollectionsOptBottomSheet_ViewBinding(CollectionsOptBottomSheet target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout and names the onClick method
    // in its message, so the layout must contain all seven ids.
    view = Utils.findRequiredView(source, R.id.mapMode, "method 'onClick'");
    mapModeView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the current one, which keeps a double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mapModePanel, "method 'onClick'");
    mapModePanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.createFolder, "method 'onClick'");
    createFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.createFolderPanel, "method 'onClick'");
    createFolderPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fromGooglePanel, "method 'onClick'");
    fromGooglePanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fromGoogle, "method 'onClick'");
    fromGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to an integer pixel size for the current
    // display density; it is read once, at bind time.
    target.bottomOffset = res.getDimensionPixelSize(R.dimen.t16);
  }

  @Override
  public void unbind() {
    // A second unbind throws IllegalStateException. The listeners capture the constructor's target
    // parameter rather than this field, so they are detached one by one below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    mapModeView.setOnClickListener(null);
    mapModeView = null;
    mapModePanelView.setOnClickListener(null);
    mapModePanelView = null;
    createFolderView.setOnClickListener(null);
    createFolderView = null;
    createFolderPanelView.setOnClickListener(null);
    createFolderPanelView = null;
    fromGooglePanelView.setOnClickListener(null);
    fromGooglePanelView = null;
    fromGoogleView.setOnClickListener(null);
    fromGoogleView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
