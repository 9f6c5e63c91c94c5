/*
 * Wires only the confirm button of the Google Pay screen, sending debounced clicks to its onClick.
 * No view fields are assigned on the activity. unbind removes the listener and can run once.
 */
package com.talraria.app.cart;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class GooglePayActivity_ViewBinding implements Unbinder
{
    private GooglePayActivity target;
    private View confirmView;

    public GooglePayActivity_ViewBinding(final GooglePayActivity target, View source) {
        this.target = target;

        // Only a click method is bound here, which is why the description names no field.
        confirmView = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        confirmView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind()
    {
        // A second unbind throws, because target has already been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
