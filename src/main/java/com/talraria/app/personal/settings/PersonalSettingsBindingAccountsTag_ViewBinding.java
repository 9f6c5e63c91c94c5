/*
 * Binds the outer linked-accounts row: the list view and the divider drawable used between its
 * entries. unbind clears only the list view reference and may run only once.
 */
package com.talraria.app.personal.settings;

import androidx.core.content.ContextCompat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PersonalSettingsBindingAccountsTag_ViewBinding extends Tag_ViewBinding {
  private PersonalSettingsBindingAccountsTag target;

  public PersonalSettingsBindingAccountsTag_ViewBinding(PersonalSettingsBindingAccountsTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Throws when the layout has no view with this id, or when that view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Loads the divider through ContextCompat using the source view's context. This is the
    // drawable the row's constructor sets on its item decoration.
    target.DIVIDE_LINE = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_cd8d8d8_padding_16);
  }

  @Override
  public final void unbind() {
    PersonalSettingsBindingAccountsTag target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    // Only the view field is cleared; DIVIDE_LINE keeps its drawable.
    target.mRecyclerView = null;
  }
}
