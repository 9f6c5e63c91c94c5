/*
 * Binds the row's key field, direction switch and save button inside the given source view,
 * failing if any is absent. The save view gets a debouncing listener that forwards to click.
 * unbind clears the two fields and the listener; a second call throws because target is already
 * null.
 */
package com.talraria.app.feature.secret.tag;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class SecretGoogleMapDirectionTag_ViewBinding extends Tag_ViewBinding {
  private SecretGoogleMapDirectionTag target;

  private View saveView;

  public SecretGoogleMapDirectionTag_ViewBinding(SecretGoogleMapDirectionTag target,
      View source) {
    // The parent binding receives the target and the source view's context.
    super(target, source.getContext());

    this.target = target;

    target.mInputKey = Utils.findRequiredViewAsType(source, R.id.inputKey, "field 'mInputKey'", EditText.class);
    target.mSwitchApiKey = Utils.findRequiredViewAsType(source, R.id.switchDirection, "field 'mSwitchApiKey'", SwitchMaterial.class);
    View view;
    view = Utils.findRequiredView(source, R.id.save, "method 'click'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SecretGoogleMapDirectionTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputKey = null;
    target.mSwitchApiKey = null;

    // The listener is removed so the view no longer refers to the target.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
