/*
 * Binds the card, photo, name and address views and the near-by format string of a PoiAccuracyTag,
 * and clears the view references on unbind.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import binding.ResourceStringBinder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class PoiAccuracyTag_ViewBinding extends Tag_ViewBinding {
  private PoiAccuracyTag target;

  public PoiAccuracyTag_ViewBinding(PoiAccuracyTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Each required lookup fails at bind time if the row layout lacks the id or, for the typed
    // lookups, if the view has another class.
    target.mItemView = Utils.findRequiredView(source, R.id.card_view, "field 'mItemView'");
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", TalrariaImageView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", AppCompatTextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", AppCompatTextView.class);
    // Assigned through ResourceStringBinder from format_near_by; updateView later passes the
    // address into it with String.format.
    target.FORMAT_NEAR_BY = ResourceStringBinder.bindString(source, R.string.format_near_by);
  }

  @Override
  public final void unbind() {
    PoiAccuracyTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; FORMAT_NEAR_BY keeps its value after unbind.
    target.mItemView = null;
    target.image = null;
    target.text1 = null;
    target.mAddress = null;
  }
}
