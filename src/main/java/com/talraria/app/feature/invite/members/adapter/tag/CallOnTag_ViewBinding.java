/*
 * Butter Knife binding for CallOnTag. The constructor first lets CellTag_ViewBinding bind the
 * shared icon, then finds the required description view; unbind clears that field and then calls
 * the parent unbind.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class CallOnTag_ViewBinding extends CellTag_ViewBinding {
  private CallOnTag target;

  @UiThread
  public CallOnTag_ViewBinding(CallOnTag target, View source) {
    super(target, source);

    this.target = target;

    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
  }

  @Override
  public final void unbind() {
    CallOnTag target = this.target;
    // target is set to null by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescription = null;

    super.unbind();
  }
}
