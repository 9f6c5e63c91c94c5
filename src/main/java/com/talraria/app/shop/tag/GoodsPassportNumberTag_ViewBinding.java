/*
 * Generated ButterKnife binding that fills GoodsPassportNumberTag's fields and routes text changes
 * in the passport field to the tag's afterTextChanged. The field view and its watcher are kept so
 * that unbind can detach exactly that watcher. unbind may run only once.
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

public class GoodsPassportNumberTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsPassportNumberTag target;

  private View passportNumberView;
  private TextWatcher passportNumberTextWatcher;

  public GoodsPassportNumberTag_ViewBinding(GoodsPassportNumberTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    View view;
    // A single lookup serves both the field and the listener, which is why the error message names
    // both; castView then checks that the view is an EditText.
    view = Utils.findRequiredView(source, R.id.passportNumber, "field 'mPassPortNumber' and method 'afterTextChanged'");
    target.mPassPortNumber = Utils.castView(view, R.id.passportNumber, "field 'mPassPortNumber'", EditText.class);
    passportNumberView = view;
    // Only onTextChanged forwards to the tag. castParam casts the CharSequence to Editable, which
    // holds for an EditText's text.
    passportNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterTextChanged(Utils.<Editable>castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passportNumberTextWatcher);

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PrefixTextView.class);
  }

  @Override
  public final void unbind() {
    GoodsPassportNumberTag target = this.target;
    // The target is nulled before the fields, so any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPassPortNumber = null;
    target.mTitle = null;

    ((TextView) passportNumberView).removeTextChangedListener(passportNumberTextWatcher);
    passportNumberTextWatcher = null;
    passportNumberView = null;
  }
}
