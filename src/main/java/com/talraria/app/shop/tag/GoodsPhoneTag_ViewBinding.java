/*
 * Generated ButterKnife binding that fills GoodsPhoneTag's title and phone fields and routes text
 * changes in the phone field to the tag's afterTextChanged. The view and watcher are kept so
 * unbind can detach that same watcher. unbind runs once; a second call throws.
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

public class GoodsPhoneTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsPhoneTag target;

  private View phoneView;
  private TextWatcher phoneTextWatcher;

  public GoodsPhoneTag_ViewBinding(GoodsPhoneTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PrefixTextView.class);

    View view;
    // One lookup serves both the field and the listener; castView then requires an EditText.
    view = Utils.findRequiredView(source, R.id.phone, "field 'mPhone' and method 'afterTextChanged'");
    target.mPhone = Utils.castView(view, R.id.phone, "field 'mPhone'", EditText.class);
    phoneView = view;
    // Only onTextChanged forwards to the tag, with the CharSequence cast to Editable.
    phoneTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
  }

  @Override
  public final void unbind() {
    GoodsPhoneTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPhone = null;

    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
  }
}
