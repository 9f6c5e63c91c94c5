/*
 * Binds the title and address field of DeliveryAddressTag and routes address edits to the tag. A
 * TextWatcher added to the content view calls afterTextChanged from its onTextChanged callback,
 * casting the CharSequence to Editable. unbind clears both views, removes that watcher and throws
 * on a second call.
 */
package com.talraria.app.shop.tag.delivery;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;
import com.talraria.app.view.PrefixTextView;

public class DeliveryAddressTag_ViewBinding extends GoodsTag_ViewBinding {
    private DeliveryAddressTag target;
    private View viewContent;
    private TextWatcher viewContentTextWatcher;

    public DeliveryAddressTag_ViewBinding(final DeliveryAddressTag target, View source) {
        super(target, source.getContext());
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PrefixTextView.class);
        // The view is fetched once as a plain View and kept in viewContent, so the same reference
        // can later remove the watcher after mContent is nulled.
        View view = Utils.findRequiredView(source, R.id.content, "field 'mContent' and method 'afterTextChanged'");
        target.mContent = Utils.castView(view, R.id.content, "field 'mContent'", EditText.class);
        viewContent = view;
        this.viewContentTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forwarded while the text is changing, not afterwards; beforeTextChanged and
                // afterTextChanged are left empty.
                target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(this.viewContentTextWatcher);
    }

    @Override
    public void unbind() {
        DeliveryAddressTag target = this.target;
        if (target == null) {
            // target is nulled on the first unbind, so repeating it throws here.
            throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;
        target.mTitle = null;
        target.mContent = null;
        ((TextView) this.viewContent).removeTextChangedListener(this.viewContentTextWatcher);
        // The watcher is detached first so later edits cannot reach the cleared tag; the fields
        // are then dropped.
        this.viewContentTextWatcher = null;
        this.viewContent = null;
    }
}
