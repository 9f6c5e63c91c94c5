/*
 * Butter Knife binding for HeaderTag. After CellTag_ViewBinding finds the optional icon, it looks
 * up the required text view; unbind clears that field before calling the parent unbind.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class HeaderTag_ViewBinding extends CellTag_ViewBinding {
  private HeaderTag target;

  @UiThread
  public HeaderTag_ViewBinding(HeaderTag target, View source) {
    super(target, source);

    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public final void unbind() {
    HeaderTag target = this.target;
    // Stops a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;

    super.unbind();
  }
}
