/*
 * Puts the row's RecyclerView into ContainerFileConfigTag.mRecyclerView and clears it on unbind;
 * unbind drops its own target first, so a second call only logs an error and leaves the tag alone.
 */
package com.talraria.app.feature.trip.container.adapter.tag.files;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ContainerFileConfigTag_ViewBinding extends Tag_ViewBinding {
  private ContainerFileConfigTag target;

  public ContainerFileConfigTag_ViewBinding(ContainerFileConfigTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Fails unless a RecyclerView with this id is present in source.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    ContainerFileConfigTag target = this.target;
    if (target != null) {
      this.target = null;

      target.mRecyclerView = null;
    } else {
      AppLogger.error("Bindings already cleared.");
    }

  }
}
