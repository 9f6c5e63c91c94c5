/*
 * Binds a SpotHotelItemTag to its view. The constructor assigns the icon, description and price
 * views and reads the t16 size and the price_from string from the view's resources. unbind clears
 * the view fields and its own target.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class SpotHotelItemTag_ViewBinding extends Tag_ViewBinding {
  private SpotHotelItemTag target;

  public SpotHotelItemTag_ViewBinding(SpotHotelItemTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Each view must exist with the declared type, otherwise construction fails.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);

    Resources res = source.getContext().getResources();
    // getDimensionPixelSize turns the dimension into whole pixels for this device.
    target.T16 = res.getDimensionPixelSize(R.dimen.t16);
    target._FROM = res.getString(R.string.price_from);
  }

  @Override
  public final void unbind() {
    SpotHotelItemTag target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The resource fields stay set; only the views are dropped.
    target.mIcon = null;
    target.mDescription = null;
    target.mPrice = null;
  }
}
