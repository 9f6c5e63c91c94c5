/*
 * Binding for the error row. It finds the required retry group view and routes that view's clicks
 * to the row's onClick through ButterKnife's debouncing listener. unbind detaches the listener and
 * drops both references.
 */
package com.talraria.app.personal.bnb;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class BNBsErrorTag_ViewBinding extends Tag_ViewBinding
{
    private BNBsErrorTag target;

    private View askRetryGroupView;

    public BNBsErrorTag_ViewBinding(final BNBsErrorTag target, View view) {
        super(target, view.getContext());
        this.target = target;

        View askRetryGroup;
        // Throws if the layout lacks the retry group, naming the onClick method in the message.
        askRetryGroup = Utils.findRequiredView(view, R.id.askRetryGroup, "method 'onClick'");
        askRetryGroupView = askRetryGroup;
        askRetryGroup.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind() {
        // Clearing target first makes a second unbind call throw instead of touching a view that
        // is already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        askRetryGroupView.setOnClickListener(null);
        askRetryGroupView = null;

    }
}
