/*
 * Wires the error row's retry control: it looks up the required view, sends debounced clicks to
 * the row's onClick, and keeps the view so unbind can detach the listener and drop both
 * references.
 */
package com.talraria.app.personal.nearby;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class NearbyErrorTag_ViewBinding extends Tag_ViewBinding
{
    private NearbyErrorTag target;

    private View askRetryNearbyView;

    public NearbyErrorTag_ViewBinding(NearbyErrorTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        View view;

        // Throws if the layout lacks the retry view; the description text is used in that error
        // message.
        view = Utils.findRequiredView(source, R.id.askRetryNearby, "method 'onClick'");
        askRetryNearbyView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind()
    {
        // A second unbind fails fast because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        askRetryNearbyView.setOnClickListener(null);
        askRetryNearbyView = null;
    }
}
