/*
 * Finds the gender Spinner by id and loads the four option labels from string resources into the
 * tag's fields. Unbind clears only the Spinner field.
 */
package com.talraria.app.shop.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsGenderTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsGenderTag target;

  public GoodsGenderTag_ViewBinding(GoodsGenderTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", Spinner.class);
    // The strings come from the source view's context resources.
    Resources resources = source.getContext().getResources();
    target._MALE = resources.getString(R.string._male);
    target._FEMALE = resources.getString(R.string._female);
    target._DEFAULT = resources.getString(R.string._please_select_your_gender);
    target._PREFER_NOT_TO_SAY = resources.getString(R.string._i_prefer_not_to_say);
  }

  @Override
  public final void unbind() {
    GoodsGenderTag target = this.target;
    // Unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The four label strings stay assigned after unbind.
    target.mGender = null;
  }
}
