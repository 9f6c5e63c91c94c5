/*
 * Looks up GoodsNameTag's title and name views and forwards every text change of the name field to
 * the tag's afterTextChanged. unbind may run only once: it removes the watcher and clears the
 * fields, so later edits no longer reach the tag.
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

public class GoodsNameTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsNameTag target;

  private View nameView;
  private TextWatcher nameWatcher;

  public GoodsNameTag_ViewBinding(final GoodsNameTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PrefixTextView.class);
    view = Utils.findRequiredView(source, R.id.name, "field 'mName' and method 'afterTextChanged'");
    target.mName = Utils.castView(view, R.id.name, "field 'mName'", EditText.class);
    nameView = view;
    nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Forwarding from onTextChanged means the tag sees the text mid-edit. The other two
        // callbacks stay empty, and castParam fails if the sequence is not an Editable.
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
  }

  @Override
  public final void unbind() {
    GoodsNameTag target = this.target;
    // Clearing target first makes a second unbind throw here instead of removing the watcher
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mName = null;

    ((TextView) nameView).removeTextChangedListener(nameWatcher);
    nameWatcher = null;
    nameView = null;
  }
}
