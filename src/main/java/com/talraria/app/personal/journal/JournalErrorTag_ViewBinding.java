/*
 * Connects the error row's retry view to JournalErrorTag.onClick through a debouncing listener,
 * and removes that connection in unbind.
 */
package com.talraria.app.personal.journal;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class JournalErrorTag_ViewBinding extends Tag_ViewBinding
{
    private JournalErrorTag target;

    private View askRetryJournalView;

    public JournalErrorTag_ViewBinding(final JournalErrorTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        View view;
        // Throws when the layout lacks this id, so the error layout must contain it.
        view = Utils.findRequiredView(source, R.id.askRetryJournal, "method 'onClick'");
        askRetryJournalView = view;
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
        // A second unbind fails here because target is already null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target = null;

        // Detaching the listener stops the view calling back into the holder after unbinding.
        askRetryJournalView.setOnClickListener(null);
        askRetryJournalView = null;
    }
}
