/*
 * Binds the reasons radio group of a DeletedReasonTag. The constructor finds the required view,
 * casts it to RadioGroup and stores it in the tag; unbind nulls that field and throws if the
 * binding was already cleared.
 */
package com.talraria.app.personal.remove.tag;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class DeletedReasonTag_ViewBinding extends Tag_ViewBinding {
  private DeletedReasonTag target;

  public DeletedReasonTag_ViewBinding(DeletedReasonTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.reasonsSelected, "field 'mReasonGroup'");
    // Both the lookup and the cast throw an exception naming mReasonGroup if the layout does not
    // match.
    target.mReasonGroup = Utils.castView(view, R.id.reasonsSelected, "field 'mReasonGroup'", RadioGroup.class);
  }

  @Override
  public final void unbind() {
    DeletedReasonTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReasonGroup = null;
  }
}
