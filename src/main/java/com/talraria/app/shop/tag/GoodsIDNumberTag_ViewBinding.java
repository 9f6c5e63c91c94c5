/*
 * Wires GoodsIDNumberTag's views by id and routes the ID field's text changes to the tag. The
 * constructor looks up the field, installs a TextWatcher and then looks up the title. unbind may
 * run only once: it detaches the watcher and clears the tag's view fields, so the view stops
 * calling into the tag.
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

public class GoodsIDNumberTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsIDNumberTag target;

  private View idNumberView;
  private TextWatcher idNumberWatcher;

  public GoodsIDNumberTag_ViewBinding(final GoodsIDNumberTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.idNumber, "field 'mIdNumber' and method 'afterTextChanged'");
    target.mIdNumber = Utils.castView(view, R.id.idNumber, "field 'mIdNumber'", EditText.class);
    idNumberView = view;
    idNumberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards, so the tag sees each change while the edit is still in
        // progress. castParam fails if the sequence is not an Editable.
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(idNumberWatcher);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PrefixTextView.class);
  }

  @Override
  public final void unbind() {
    GoodsIDNumberTag target = this.target;
    // Clearing target first makes a second unbind throw here instead of running the teardown
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIdNumber = null;
    target.mTitle = null;

    ((TextView) idNumberView).removeTextChangedListener(idNumberWatcher);
    idNumberWatcher = null;
    idNumberView = null;
  }
}
