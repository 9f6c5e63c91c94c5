/*
 * Binds a FanEmptyTag to its item view. The constructor finds the title view and reads both title
 * strings from the view's resources; unbind clears only the title reference, and the strings stay
 * on the tag.
 */
package com.talraria.app.personal.follow.adapter.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class FanEmptyTag_ViewBinding extends Tag_ViewBinding {
  private FanEmptyTag target;

  public FanEmptyTag_ViewBinding(FanEmptyTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Throws when the layout has no TextView with id title.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);

    Resources resources = source.getContext().getResources();
    target._TITLE_1 = resources.getString(R.string._you_dont_have_any_fans_yet);
    target._TITLE_2 = resources.getString(R.string.__doesnt_have_any_fans_yet);
  }

  @Override
  public final void unbind() {
    FanEmptyTag target = this.target;
    // A second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
