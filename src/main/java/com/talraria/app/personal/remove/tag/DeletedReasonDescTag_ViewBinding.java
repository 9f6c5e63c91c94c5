/*
 * Binds the reason-description field of a DeletedReasonDescTag. The constructor looks up the
 * required view and casts it to EditText into the tag's field; unbind nulls that field once and
 * throws if called again.
 */
package com.talraria.app.personal.remove.tag;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class DeletedReasonDescTag_ViewBinding extends Tag_ViewBinding {
  private DeletedReasonDescTag target;

  public DeletedReasonDescTag_ViewBinding(DeletedReasonDescTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.reasonDescription, "field 'mReasonDesc'");
    // castView throws if the view found under this id is not an EditText.
    target.mReasonDesc = Utils.castView(view, R.id.reasonDescription, "field 'mReasonDesc'", EditText.class);
  }

  @Override
  public final void unbind() {
    DeletedReasonDescTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReasonDesc = null;
  }
}
