/*
 * Binds the step row's text view, direction view, image view and relative layout from the inflated
 * view, and loads the parentheses format. unbind nulls the view fields and drops the target.
 */
package com.talraria.app.feature.trip.route.adapter.tag.compat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.DirectionView;

public class TripDirectionContentCompatTag_ViewBinding extends Tag_ViewBinding {
  private TripDirectionContentCompatTag target;

  public TripDirectionContentCompatTag_ViewBinding(TripDirectionContentCompatTag target,
      View source) {
    super(target, source.getContext());

    this.target = target;

    // A missing id or a wrong view type throws at bind time, with the field name in the message.
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mDirectionView = Utils.findRequiredViewAsType(source, R.id.directionView, "field 'mDirectionView'", DirectionView.class);
    target.mDirectionImageView = Utils.findRequiredViewAsType(source, R.id.directionView_image_view, "field 'mDirectionImageView'", ImageView.class);
    target.mDirectionRelativeLayout = Utils.findRequiredViewAsType(source, R.id.directionView_relative_layout, "field 'mDirectionRelativeLayout'", RelativeLayout.class);
    // Loaded at bind time, so the format is ready before the first updateView call appends a line
    // name.
    target.FORMAT_PARENTHESES = source.getContext().getResources().getString(R.string.format_parentheses);
  }

  @Override
  public final void unbind() {
    TripDirectionContentCompatTag target = this.target;
    // Guards against a second unbind. The target is nulled before the fields, so any later call
    // hits this check.
    if (null == target) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // FORMAT_PARENTHESES is a plain string and keeps its value after unbind.
    target.mText = null;
    target.mDirectionView = null;
    target.mDirectionImageView = null;
    target.mDirectionRelativeLayout = null;
  }
}
