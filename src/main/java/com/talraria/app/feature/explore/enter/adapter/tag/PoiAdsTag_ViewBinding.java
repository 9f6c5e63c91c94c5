/*
 * Binds the card, the image and the three text views of a PoiAdsTag plus the T2 dimension, and
 * drops the view references on unbind.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class PoiAdsTag_ViewBinding extends Tag_ViewBinding {
  private PoiAdsTag target;

  public PoiAdsTag_ViewBinding(PoiAdsTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Each lookup fails at bind time if an id is missing from the ad layout or a typed view has
    // another class.
    target.cardView = Utils.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", TalrariaImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", AppCompatTextView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", AppCompatTextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", AppCompatTextView.class);
    // getDimension returns a pixel value scaled for the current display, not a raw dp figure.
    target.T2 = source.getContext().getResources().getDimension(R.dimen.t2);
  }

  @Override
  public final void unbind() {
    PoiAdsTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // T2 is left as is and only the views are nulled, so updateView must not run on this tag
    // afterwards.
    target.cardView = null;
    target.image = null;
    target.text = null;
    target.text1 = null;
    target.text2 = null;
  }
}
