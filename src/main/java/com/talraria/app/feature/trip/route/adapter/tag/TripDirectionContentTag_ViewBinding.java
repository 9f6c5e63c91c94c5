/*
 * Fills TripDirectionContentTag's text view, direction view and parentheses format string from the
 * inflated row, and clears the two view fields again on unbind.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.DirectionView;

public class TripDirectionContentTag_ViewBinding extends Tag_ViewBinding {
  private TripDirectionContentTag target;

  public TripDirectionContentTag_ViewBinding(TripDirectionContentTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout change fails here at bind time.
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mDirectionView = Utils.findRequiredViewAsType(source, R.id.directionView, "field 'mDirectionView'", DirectionView.class);
    target.FORMAT_PARENTHESES = ResourceStringBinder.getString(source, R.string.format_parentheses);
  }

  @Override
  public final void unbind() {
    TripDirectionContentTag target = this.target;
    // Unbinding is allowed only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are cleared; the format string stays on the target.
    target.mText = null;
    target.mDirectionView = null;
  }
}
