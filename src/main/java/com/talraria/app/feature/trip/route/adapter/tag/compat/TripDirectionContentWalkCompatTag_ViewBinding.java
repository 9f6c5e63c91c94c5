/*
 * Binds the walking row's text view and direction view from the inflated view. unbind nulls both
 * and releases the target, and a second unbind throws.
 */
package com.talraria.app.feature.trip.route.adapter.tag.compat;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.DirectionView;

public class TripDirectionContentWalkCompatTag_ViewBinding extends Tag_ViewBinding {
  private TripDirectionContentWalkCompatTag target;

  public TripDirectionContentWalkCompatTag_ViewBinding(TripDirectionContentWalkCompatTag target,
      View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type.
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mDirectionView = Utils.findRequiredViewAsType(source, R.id.directionView, "field 'mDirectionView'", DirectionView.class);
  }

  @Override
  public final void unbind() {
    TripDirectionContentWalkCompatTag target = this.target;
    if (null == target) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mText = null;
    target.mDirectionView = null;
  }
}
