/*
 * Connects a CheckGroupTag to its layout. It assigns the title view and sends debounced taps on
 * the root view to onClick. unbind clears the title, detaches the root listener and throws on a
 * second call.
 */
package com.talraria.app.feature.check_list;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class CheckGroupTag_ViewBinding extends Tag_ViewBinding
{
    private CheckGroupTag target;
    /**
     * The root view is kept because it carries the click listener, and unbind must detach that
     * listener.
     */
    private View viewSource;

    public CheckGroupTag_ViewBinding(CheckGroupTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        viewSource = source;
        // The listener goes on the root itself, so a tap anywhere on the row reaches
        // target.onClick.
        source.setOnClickListener(new DebouncingOnClickListener()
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
        CheckGroupTag target = this.target;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared first, so any later unbind call throws.
        this.target = null;

        target.mTitle = null;

        // Detaching the listener stops the root view from keeping the anonymous listener, which
        // references the target.
        viewSource.setOnClickListener(null);
        viewSource = null;
    }
}
