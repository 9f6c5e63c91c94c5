/*
 * Attaches TripSyncDataTag's text and icon fields to views found by id in the row, and clears
 * those fields on unbind.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class TripSyncDataTag_ViewBinding extends Tag_ViewBinding {
  private TripSyncDataTag target;

  public TripSyncDataTag_ViewBinding(TripSyncDataTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // A required lookup throws, naming the field, if the id is absent or the view has another
    // type.
    target.mText = Utils.findRequiredViewAsType(source, R.id.content, "field 'mText'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
  }

  @Override
  public final void unbind() {
    TripSyncDataTag target = this.target;
    // A second unbind only logs a warning and returns, rather than failing.
    if (target == null) {
      AppLogger.warn("Bindings already cleared.");
      return;
    }
    this.target = null;

    target.mText = null;
    target.mIcon = null;
  }
}
