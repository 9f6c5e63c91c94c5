/*
 * Binds LastEditorTag's fields from an inflated item view. The constructor looks up the required
 * text view and loads the format string resource, and unbind releases the view reference.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class LastEditorTag_ViewBinding extends Tag_ViewBinding {
  private LastEditorTag target;

  public LastEditorTag_ViewBinding(LastEditorTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target._DATETIME = ResourceStringBinder.getString(source, R.string._nickname_edit_on_datetime);
  }

  @Override
  public void unbind() {
    LastEditorTag target = this.target;

    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Only the view is released; the format string stays set on the tag.
    target.mText = null;
  }
}
