/*
 * Looks up the seven views a PoiV2Tag needs in its inflated layout and stores them on the tag.
 * Each lookup throws with the quoted field name if its id is absent. No listeners are installed
 * here, because the tag attaches its own card listener.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class PoiV2Tag_ViewBinding extends Tag_ViewBinding {
  private PoiV2Tag target;

  public PoiV2Tag_ViewBinding(PoiV2Tag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mItemView = Utils.findRequiredView(source, R.id.card_view, "field 'mItemView'");
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", TalrariaImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", AppCompatTextView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", AppCompatTextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", AppCompatTextView.class);
    target.mPromotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'mPromotion'", AppCompatTextView.class);
    target.mDot = Utils.findRequiredView(source, R.id.dot, "field 'mDot'");
  }

  @Override
  public final void unbind() {
    PoiV2Tag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails the check above and throws. The card
    // listener set by PoiV2Tag is not removed here.
    this.target = null;

    target.mItemView = null;
    target.image = null;
    target.text = null;
    target.text1 = null;
    target.mDescription = null;
    target.mPromotion = null;
    target.mDot = null;
  }
}
