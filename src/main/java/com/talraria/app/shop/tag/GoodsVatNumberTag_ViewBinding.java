/*
 * Wires a GoodsVatNumberTag to its view. After GoodsTag_ViewBinding sets the resource fields, it
 * binds the required vatNumber EditText and adds a TextWatcher whose onTextChanged calls the
 * target's afterTextChanged. unbind drops the field, removes that watcher from the view and clears
 * the references, so it can run only once.
 */
package com.talraria.app.shop.tag;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsVatNumberTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsVatNumberTag target;
    private View invoiceNumberView;
    private TextWatcher invoiceNumberWatcher;

    public GoodsVatNumberTag_ViewBinding(GoodsVatNumberTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.vatNumber, "field 'mInvoiceNumber' and method 'afterTextChanged'");
        target.mInvoiceNumber = Utils.castView(view, R.id.vatNumber, "field 'mInvoiceNumber'", EditText.class);
        invoiceNumberView = view;
        // Only onTextChanged forwards; the text passed there is cast to Editable, which holds for
        // an EditText's text.
        invoiceNumberWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(invoiceNumberWatcher);
    }

    @Override
    public final void unbind() {
        GoodsVatNumberTag target = this.target;
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInvoiceNumber = null;

        ((TextView) invoiceNumberView).removeTextChangedListener(invoiceNumberWatcher);
        invoiceNumberWatcher = null;
        invoiceNumberView = null;
    }
}
