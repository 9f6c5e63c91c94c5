/*
 * Binds EventTag's description, icon and icon card as required views, after the parent binding has
 * already found CellTag's optional icon. The same icon id therefore fills both the subclass field
 * and the base field. unbind clears the three fields and then lets the parent clear its own.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class EventTag_ViewBinding extends CellTag_ViewBinding {
  private EventTag target;

  @UiThread
  public EventTag_ViewBinding(EventTag target, View source) {
    super(target, source);

    this.target = target;

    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", AppCompatTextView.class);
    // This sets EventTag's own ImageView field; the base TalrariaImageView field was set earlier
    // by the super constructor.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mIconParent = Utils.findRequiredViewAsType(source, R.id.iconParent, "field 'mIconParent'", CardView.class);
  }

  @Override
  public final void unbind() {
    EventTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescription = null;
    target.mIcon = null;
    target.mIconParent = null;

    super.unbind();
  }
}
