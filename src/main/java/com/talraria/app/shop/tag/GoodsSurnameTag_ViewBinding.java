/*
 * Connects a GoodsSurnameTag to its view. It finds the required title and surname field in source,
 * and installs a text watcher that calls the tag's afterTextChanged from the watcher's
 * onTextChanged callback, with the changed text cast to Editable. unbind removes that watcher and
 * clears every reference it set.
 */
package com.talraria.app.shop.tag;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.PrefixTextView;

public class GoodsSurnameTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsSurnameTag target;

  private View surnameView;
  private TextWatcher surnameTextWatcher;

  public GoodsSurnameTag_ViewBinding(final GoodsSurnameTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PrefixTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.surname, "field 'mSurname' and method 'afterTextChanged'");
    target.mSurname = Utils.castView(view, R.id.surname, "field 'mSurname'", EditText.class);
    surnameView = view;
    // Only onTextChanged forwards the change; the before and after callbacks are empty, so the tag
    // sees each change once, after the field's text has already been updated.
    surnameTextWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public final void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(surnameTextWatcher);
  }

  @Override
  public final void unbind() {
    GoodsSurnameTag target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSurname = null;

    ((TextView) surnameView).removeTextChangedListener(surnameTextWatcher);
    surnameTextWatcher = null;
    surnameView = null;
  }
}
