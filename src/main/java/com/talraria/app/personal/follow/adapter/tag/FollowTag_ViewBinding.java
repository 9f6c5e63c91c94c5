/*
 * Binds a FollowTag to its item view by finding the avatar, name and follow button in the source
 * view. unbind clears those three references so the tag stops holding the views.
 */
package com.talraria.app.personal.follow.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class FollowTag_ViewBinding extends Tag_ViewBinding {
  private FollowTag target;

  public FollowTag_ViewBinding(FollowTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Each lookup throws when the id is missing or the view is not of the requested type.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollow'", FollowBtn.class);
  }

  @Override
  public final void unbind() {
    FollowTag target = this.target;
    // Only one unbind per binding is allowed; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mName = null;
    target.mFollow = null;
  }
}
