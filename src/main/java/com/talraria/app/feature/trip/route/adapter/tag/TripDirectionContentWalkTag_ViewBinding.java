/*
 * Fills TripDirectionContentWalkTag's text view and direction view from the inflated walk row, and
 * clears both again on unbind.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.DirectionView;

public class TripDirectionContentWalkTag_ViewBinding extends Tag_ViewBinding {
  private TripDirectionContentWalkTag target;

  public TripDirectionContentWalkTag_ViewBinding(TripDirectionContentWalkTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // A missing id or a wrong view type throws at bind time.
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mDirectionView = Utils.findRequiredViewAsType(source, R.id.directionView, "field 'mDirectionView'", DirectionView.class);
  }

  @Override
  public final void unbind() {
    TripDirectionContentWalkTag target = this.target;
    // Unbinding is allowed only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mDirectionView = null;
  }
}
