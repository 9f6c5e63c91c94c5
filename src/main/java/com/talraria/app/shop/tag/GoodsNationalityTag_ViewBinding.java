/*
 * Wires a GoodsNationalityTag to its inflated layout. The constructor finds the required
 * nationality EditText and stores it in the tag's mNationality field. It also attaches a
 * TextWatcher that forwards text changes to the tag. unbind reverses this and may run only once.
 * The parent binding is built first, from the same view's context.
 */
package com.talraria.app.shop.tag;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsNationalityTag_ViewBinding extends GoodsTag_ViewBinding
{
    private GoodsNationalityTag target;

    private View boundView;

    private TextWatcher boundWatcher;

    public GoodsNationalityTag_ViewBinding(
            final GoodsNationalityTag target, View view)
    {
        super(target, view.getContext());
        this.target = target;
        View nationalityView;
        // The view is fetched once and used both as the field value and as the watcher host, so
        // the watcher removed in unbind is the one attached here.
        nationalityView = Utils.findRequiredView(
                view, R.id.nationality, "field 'mNationality' and method 'afterTextChanged'");
        target.mNationality = Utils.castView(
                nationalityView, R.id.nationality, "field 'mNationality'", EditText.class);
        this.boundView = nationalityView;
        boundWatcher = new TextWatcher()
        {
            @Override
            public final void onTextChanged(
                    CharSequence p0, int p1, int p2, int p3)
            {
                // Changes are forwarded from onTextChanged, not afterTextChanged, and
                // Utils.castParam casts the CharSequence to Editable before the call.
                target.afterTextChanged(Utils.castParam(
                        p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }

            @Override
            public final void afterTextChanged(Editable p0) {}

            @Override
            public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {}
        };
        ((TextView) nationalityView).addTextChangedListener(boundWatcher);
    }

    @Override
    public final void unbind()
    {
        GoodsNationalityTag target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mNationality = null;
        ((TextView) this.boundView).removeTextChangedListener(boundWatcher);
        boundWatcher = null;
        this.boundView = null;
    }
}
