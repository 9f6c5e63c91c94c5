/*
 * Connects a DCPoiTag to its row view: the constructor copies the top, bottom and text views from
 * source into the tag's fields, and unbind later nulls them so the tag stops holding the views.
 */
package com.talraria.app.feature.trip.container.adapter.tag.duration;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class DCPoiTag_ViewBinding extends Tag_ViewBinding {
  private DCPoiTag target;

  public DCPoiTag_ViewBinding(DCPoiTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup fails if the id is missing from source, and the field name in the message
    // identifies which one.
    target.mTop = Utils.findRequiredView(source, R.id.top, "field 'mTop'");
    target.mBottom = Utils.findRequiredView(source, R.id.bottom, "field 'mBottom'");
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public final void unbind() {
    DCPoiTag target = this.target;
    if (target != null) {
      this.target = null;

      target.mTop = null;
      target.mBottom = null;
      target.mText = null;
    } else {
      AppLogger.error("Bindings already cleared.");
    }
  }
}
