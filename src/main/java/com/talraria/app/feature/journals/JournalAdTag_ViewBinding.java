/*
 * Binds the banner row's image view after passing the row and its context to Tag_ViewBinding.
 * unbind clears the image field and throws IllegalStateException if the bindings are already
 * cleared.
 */
package com.talraria.app.feature.journals;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class JournalAdTag_ViewBinding extends Tag_ViewBinding {
  private JournalAdTag target;

  public JournalAdTag_ViewBinding(JournalAdTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", TalrariaImageView.class);
  }

  @Override
  public final void unbind() {
    JournalAdTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
  }
}
