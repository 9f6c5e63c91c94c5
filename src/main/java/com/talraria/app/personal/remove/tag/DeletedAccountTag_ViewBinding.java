/*
 * Wires the remove-account button of a DeletedAccountTag row. The constructor finds the required
 * view and routes its clicks, through ButterKnife's debouncing listener that drops rapid repeat
 * taps, to the tag's click method; unbind removes that listener and drops both references.
 */
package com.talraria.app.personal.remove.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class DeletedAccountTag_ViewBinding extends Tag_ViewBinding {
  private DeletedAccountTag target;

  private View removeAccountView;

  public DeletedAccountTag_ViewBinding(final DeletedAccountTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the quoted text names the bound member in
    // that error.
    view = Utils.findRequiredView(source, R.id.removeAccount, "method 'click'");
    removeAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public final void unbind() {
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    removeAccountView.setOnClickListener(null);
    removeAccountView = null;
  }
}
