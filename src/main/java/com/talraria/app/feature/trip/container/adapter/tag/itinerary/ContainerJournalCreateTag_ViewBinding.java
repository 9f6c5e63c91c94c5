/*
 * Connects ContainerJournalCreateTag's createAnJournal button to its click method through a
 * debouncing listener, and detaches it on unbind.
 */
package com.talraria.app.feature.trip.container.adapter.tag.itinerary;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ContainerJournalCreateTag_ViewBinding extends Tag_ViewBinding
{
    private ContainerJournalCreateTag target;

    /**
     * The bound button, kept so that unbind can clear its listener.
     */
    private View view7f0b033d;

    public ContainerJournalCreateTag_ViewBinding(ContainerJournalCreateTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        View view;
        // Binding throws if the layout has no createAnJournal view.
        view = Utils.findRequiredView(source, R.id.createAnJournal, "method 'click'");
        view7f0b033d = view;
        // Clicks that come right after an accepted one are dropped before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View clicked)
            {
                target.click(clicked);
            }
        });
    }

    /**
     * Removes the click listener and drops the view reference. A second call reaches AppLogger.fail.
     */
    @Override
    public final void unbind()
    {
        if (target != null)
        {
            target = null;
            view7f0b033d.setOnClickListener(null);
            view7f0b033d = null;
            return;
        }

        AppLogger.fail("Bindings already cleared.");
    }
}
