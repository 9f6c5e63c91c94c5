/*
 * Binds the card, photo, name, description and merchant logo views of a PoiProductTag and clears
 * them on unbind.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class PoiProductTag_ViewBinding extends Tag_ViewBinding {
  private PoiProductTag target;

  public PoiProductTag_ViewBinding(PoiProductTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Each lookup fails at bind time when the product layout lacks an id or a typed view is of
    // another class.
    target.mItemView = Utils.findRequiredView(source, R.id.card_view, "field 'mItemView'");
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", TalrariaImageView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", AppCompatTextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", AppCompatTextView.class);
    target.merchantLogo = Utils.findRequiredViewAsType(source, R.id.merchantLogo, "field 'merchantLogo'", TalrariaImageView.class);
  }

  @Override
  public final void unbind() {
    PoiProductTag target = this.target;
    // Calling unbind a second time throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the tag's view fields are null, so updateView must not run on it again.
    target.mItemView = null;
    target.image = null;
    target.text1 = null;
    target.mDescription = null;
    target.merchantLogo = null;
  }
}
