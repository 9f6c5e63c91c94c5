/*
 * Wires the createAFile view of a ContainerFileCreateTag to its click method and keeps that view
 * so unbind can detach the listener; a repeated unbind only logs an error.
 */
package com.talraria.app.feature.trip.container.adapter.tag.files;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ContainerFileCreateTag_ViewBinding extends Tag_ViewBinding {
  private ContainerFileCreateTag target;

  private View createAFileView;

  public ContainerFileCreateTag_ViewBinding(ContainerFileCreateTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.createAFile, "method 'click'");
    createAFileView = view;
    // The debouncing listener ignores clicks that arrive right after an accepted one, so one quick
    // double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public final void unbind() {
    if (target != null) {
      target = null;

      // Detaching the listener ends the anonymous class's hold on target, which resetting the
      // field above does not.
      createAFileView.setOnClickListener(null);
      createAFileView = null;
    } else {
      AppLogger.error("Bindings already cleared.");
    }

  }
}
