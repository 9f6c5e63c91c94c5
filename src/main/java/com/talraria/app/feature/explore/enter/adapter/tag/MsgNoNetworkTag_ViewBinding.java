/*
 * Connects the askRetry view of a MsgNoNetworkTag to its onClick method and disconnects it on
 * unbind.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class MsgNoNetworkTag_ViewBinding extends Tag_ViewBinding
{
    private MsgNoNetworkTag target;

    private View askRetryView;

    public MsgNoNetworkTag_ViewBinding(MsgNoNetworkTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        View view;
        // Throws if the layout has no askRetry view, naming the bound method in the error.
        view = Utils.findRequiredView(source, R.id.askRetry, "method 'onClick'");
        askRetryView = view;
        // Clicks pass through a debouncing wrapper and reach the tag through the captured
        // constructor parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Throws if already unbound; removing the listener keeps the view from calling the tag.
     */
    @Override
    public final void unbind()
    {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        askRetryView.setOnClickListener(null);
        askRetryView = null;
    }
}
