/*
 * Wires the askAccurateFailRetry view of a MsgAccurateFailTag to its onClick method in the
 * constructor and removes that wiring in unbind.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class MsgAccurateFailTag_ViewBinding extends Tag_ViewBinding
{
    private MsgAccurateFailTag target;

    private View askAccurateFailRetryView;

    public MsgAccurateFailTag_ViewBinding(MsgAccurateFailTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        View view;
        // Throws if the layout has no askAccurateFailRetry view; the text names the bound method
        // in that error.
        view = Utils.findRequiredView(source, R.id.askAccurateFailRetry, "method 'onClick'");
        askAccurateFailRetryView = view;
        // The debouncing wrapper drops clicks that come too close together, and the callback uses
        // the constructor parameter target, not the field.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    /**
     * A second call throws. Removing the listener is what stops clicks from reaching the tag,
     * because clearing the field does not affect the captured parameter.
     */
    @Override
    public final void unbind()
    {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        askAccurateFailRetryView.setOnClickListener(null);
        askAccurateFailRetryView = null;
    }
}
