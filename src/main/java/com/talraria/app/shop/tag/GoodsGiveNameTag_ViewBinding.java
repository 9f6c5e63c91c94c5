/*
 * Binds the title PrefixTextView and the given-name EditText to the tag. It forwards every text
 * change to the tag's afterTextChanged through a TextWatcher. The bound view and the watcher are
 * kept so unbind can remove the listener and clear every field.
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

public class GoodsGiveNameTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsGiveNameTag target;

  private View giveName;
  private TextWatcher giveName_TextWatcher;

  public GoodsGiveNameTag_ViewBinding(GoodsGiveNameTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PrefixTextView.class);
    // Fetched once as a plain View, because it serves both as the cast field and as the watcher's
    // host.
    View view = Utils.findRequiredView(source, R.id.giveName, "field 'mGiveName' and method 'afterTextChanged'");
    target.mGiveName = Utils.castView(view, R.id.giveName, "field 'mGiveName'", EditText.class);
    giveName = view;
    giveName_TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs on every onTextChanged call; castParam turns the CharSequence into the Editable
        // that the tag's method takes.
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(giveName_TextWatcher);
  }

  @Override
  public final void unbind() {
    GoodsGiveNameTag target = this.target;
    // A second unbind throws, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mGiveName = null;

    ((TextView) giveName).removeTextChangedListener(giveName_TextWatcher);
    giveName_TextWatcher = null;
    giveName = null;
  }
}
