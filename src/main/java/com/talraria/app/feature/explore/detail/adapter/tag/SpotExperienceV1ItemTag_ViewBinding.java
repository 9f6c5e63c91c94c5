/*
 * Wires a SpotExperienceV1ItemTag to its inflated view. The constructor looks up the five views by
 * id and loads the t16 dimension and the experiences string into the tag's fields, and unbind
 * releases the views. The target reference is the only state, and unbind clears it first.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class SpotExperienceV1ItemTag_ViewBinding extends Tag_ViewBinding {
  private SpotExperienceV1ItemTag target;

  public SpotExperienceV1ItemTag_ViewBinding(SpotExperienceV1ItemTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Each lookup is required and type-checked, so a missing id or a wrong view class fails here,
    // during construction.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.userInfo, "field 'mUserInfo'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", TalrariaImageView.class);

    // Resources come from the source view's context, so T16 is a size in whole pixels for this
    // device.
    Resources res = source.getContext().getResources();
    target.T16 = res.getDimensionPixelSize(R.dimen.t16);
    target.TITLE = res.getString(R.string.frag_experiences);
  }

  @Override
  public final void unbind() {
    SpotExperienceV1ItemTag target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; T16 and TITLE stay set on the tag.
    target.mTitle = null;
    target.mDescription = null;
    target.mUserInfo = null;
    target.mIcon = null;
    target.mImage = null;
  }
}
