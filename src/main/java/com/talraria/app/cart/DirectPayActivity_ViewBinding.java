/*
 * Binds the activity's TPDForm and confirm button, and routes debounced confirm clicks to the
 * activity's onClick. unbind reverses this: it nulls the activity's fields, removes the click
 * listener and drops the activity reference. A binding can be unbound only once.
 */
package com.talraria.app.cart;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

import tech.cherri.tpdirect.api.TPDForm;

public class DirectPayActivity_ViewBinding implements Unbinder
{
    private DirectPayActivity target;
    private View confirmView;

    public DirectPayActivity_ViewBinding(final DirectPayActivity target, View source)
    {
        this.target = target;

        target.mTpdForm = Utils.findRequiredViewAsType(source, R.id.tpdForm, "field 'mTpdForm'", TPDForm.class);

        target.mPay = Utils.findRequiredView(source, R.id.confirm, "field 'mPay' and method 'onClick'");
        // The button is kept in a separate field so unbind can still remove its listener after the
        // activity's own field has been cleared.
        confirmView = target.mPay;
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
    }

    @Override
    public void unbind()
    {
        final DirectPayActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTpdForm = null;
        target.mPay = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
