/*
 * Wires a SpotJournalItemTag to its inflated layout. The constructor looks up five views by id,
 * failing if one is missing or of the wrong type, and reads the t16 dimension in pixels. unbind
 * clears those views once and throws if it is called again.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class SpotJournalItemTag_ViewBinding extends Tag_ViewBinding {
  private SpotJournalItemTag target;

  public SpotJournalItemTag_ViewBinding(SpotJournalItemTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.userInfo, "field 'mUserInfo'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", TalrariaImageView.class);
    // A plain int rather than a view, so unbind leaves it as is.
    target.paddingSize = source.getContext().getResources().getDimensionPixelSize(R.dimen.t16);
  }

  @Override
  public final void unbind() {

    SpotJournalItemTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes a second unbind reach the exception above.
    this.target = null;

    target.mTitle = null;
    target.mDescription = null;
    target.mUserInfo = null;
    target.mIcon = null;
    target.mImage = null;
  }
}
