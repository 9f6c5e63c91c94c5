/*
 * Binds MasterTag's views with optional lookups, so a layout that lacks any of these ids leaves
 * that field null instead of failing. Subclasses such as RecommendTag extend this binding and add
 * their own required views. unbind is not final so they can override it, and it clears these
 * fields before calling the base unbind; a second call throws.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class MasterTag_ViewBinding extends CellTag_ViewBinding {
  private MasterTag target;

  public MasterTag_ViewBinding(MasterTag target, View source) {
    super(target, source);

    this.target = target;

    target.mName = Utils.findOptionalViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mEmail = Utils.findOptionalViewAsType(source, R.id.mail, "field 'mEmail'", TextView.class);
    target.mCheckBox = Utils.findOptionalViewAsType(source, R.id.selected, "field 'mCheckBox'", CheckBox.class);
    target.mText = Utils.findOptionalViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mText1 = Utils.findOptionalViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mRightArrow = source.findViewById(R.id.rightArrow);
  }

  @Override
  public void unbind() {
    MasterTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mName = null;
    target.mEmail = null;
    target.mCheckBox = null;
    target.mText = null;
    target.mText1 = null;
    target.mRightArrow = null;
    
    super.unbind();
  }
}
