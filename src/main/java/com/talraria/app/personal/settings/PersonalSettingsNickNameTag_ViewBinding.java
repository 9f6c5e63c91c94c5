/*
 * Wires PersonalSettingsNickNameTag to its inflated row. The constructor fills the nickname field
 * and sends debounced clicks on the nickName view to target.onClick. unbind reverses both.
 */
package com.talraria.app.personal.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PersonalSettingsNickNameTag_ViewBinding extends Tag_ViewBinding {
  private PersonalSettingsNickNameTag target;

  private View viewNickName;

  public PersonalSettingsNickNameTag_ViewBinding(final PersonalSettingsNickNameTag target,
      View source) {
    super(target, source.getContext());

    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of the wrong type, naming the field
    // in its message.
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nicknameEditText, "field 'mNickname'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.nickName, "method 'onClick'");
    viewNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalSettingsNickNameTag target = this.target;
    // target is nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNickname = null;

    viewNickName.setOnClickListener(null);
    viewNickName = null;
  }
}
