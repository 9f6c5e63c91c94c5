/*
 * Wires the tag's email EditText and its text-change method with ButterKnife helpers. It keeps the
 * view and the TextWatcher so unbind can detach them.
 */
package com.talraria.app.shop.tag;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsEmailTag_ViewBinding extends GoodsTag_ViewBinding{
  private GoodsEmailTag target;

  private View email;
  private TextWatcher email_TextWatcher;

  public GoodsEmailTag_ViewBinding(GoodsEmailTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // The view is fetched once, then cast separately, because it is used both for the field and
    // for the listener.
    View view = Utils.findRequiredView(source, R.id.email, "field 'mEmail' and method 'afterTextChanged'");
    target.mEmail = Utils.castView(view, R.id.email, "field 'mEmail'", EditText.class);
    email = view;
    email_TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The tag's afterTextChanged runs from onTextChanged, on every change; castParam turns the
        // CharSequence into the Editable it expects.
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(email_TextWatcher);
  }

  @Override
  public final void unbind() {
    GoodsEmailTag target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmail = null;

    ((TextView) email).removeTextChangedListener(email_TextWatcher);
    email_TextWatcher = null;
    email = null;
  }
}
