/*
 * Binds the gender row: it finds the spinner and copies its four option labels from the string
 * resources. Everything is set before the option arrays are used. unbind clears only the spinner
 * and may run only once.
 */
package com.talraria.app.personal.settings;

import android.content.res.Resources;
import android.view.View;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class PersonalSettingsGenderTag_ViewBinding extends GoodsTag_ViewBinding {
  private PersonalSettingsGenderTag target;

  public PersonalSettingsGenderTag_ViewBinding(PersonalSettingsGenderTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Throws if the view with this id is missing or is not a Spinner.
    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", Spinner.class);

    // The labels are read directly from the context's resources with each string's id.
    Resources resources = source.getContext().getResources();
    target._MALE = resources.getString(R.string._male);
    target._FEMALE = resources.getString(R.string._female);
    target._DEFAULT = resources.getString(R.string._please_select_your_gender);
    target._PREFER_NOT_TO_SAY = resources.getString(R.string._i_prefer_not_to_say);
  }

  @Override
  public final void unbind() {
    PersonalSettingsGenderTag target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    // The label strings are left set. Only the view reference is dropped.
    target.mGender = null;
  }
}
