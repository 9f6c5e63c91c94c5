/*
 * Binds the flipper, the code text and the refresh layout of the promotion screen to the
 * activity's fields, and clears them on unbind. The activity checks mSwipeRefreshLayout for null,
 * and nulling it here is what makes late replies and share results take their unbound branches.
 */
package com.talraria.app.promotion;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class AirPopoPromotionActivity_ViewBinding implements Unbinder {
  public AirPopoPromotionActivity target;

  public AirPopoPromotionActivity_ViewBinding(AirPopoPromotionActivity target, View source) {
    this.target = target;

    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mResultPromotionCode = Utils.findRequiredViewAsType(source, R.id.promotion_code, "field 'mResultPromotionCode'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * This binding has no parent binding, so unbind only clears the three fields; a second call
   * throws.
   */
  @Override
  public void unbind() {
    AirPopoPromotionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewFlipper = null;
    target.mResultPromotionCode = null;
    target.mSwipeRefreshLayout = null;
  }
}
