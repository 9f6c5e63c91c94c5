/*
 * Binds the header, footer and checkbox of GoodsMarketingTmnewaTag. No listeners are attached
 * here, because the tag installs its checkbox listener in updateView. unbind may run only once and
 * clears the three view fields.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsMarketingTmnewaTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsMarketingTmnewaTag target;

  public GoodsMarketingTmnewaTag_ViewBinding(GoodsMarketingTmnewaTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", AppCompatTextView.class);
    target.mFooter = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mFooter'", AppCompatTextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", CheckBox.class);
  }

  @Override
  public final void unbind() {
    GoodsMarketingTmnewaTag target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mFooter = null;
    target.mText = null;
  }
}
