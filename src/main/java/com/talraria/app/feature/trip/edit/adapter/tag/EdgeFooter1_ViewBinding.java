/*
 * Binds EdgeFooter1's experiences field and the click handlers for experiences and add_place, both
 * optional, and releases them on unbind.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class EdgeFooter1_ViewBinding extends Tag_ViewBinding
{
    private EdgeFooter1 target;

    private View experiencesView;

    private View addPlaceView;

    public EdgeFooter1_ViewBinding(EdgeFooter1 target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        // findViewById leaves mExperiences null when the layout has no such view, and the listener
        // is then skipped too.
        View experiences = source.findViewById(R.id.experiences);
        target.mExperiences = experiences;
        if (experiences != null)
        {
            experiencesView = experiences;
            // Clicks are debounced and passed to EdgeFooter1.click, which tags the view with the
            // footer.
            experiences.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View p0)
                {
                    target.click(p0);
                }
            });
        }

        // add_place gets only a listener; no target field holds it.
        View add_place = source.findViewById(R.id.add_place);
        if (add_place != null)
        {
            addPlaceView = add_place;
            add_place.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View p0)
                {
                    target.click(p0);
                }
            });
        }
    }

    /**
     * A second call throws because target is already null. Listeners are removed only from the
     * views that were found.
     */
    @Override
    public final void unbind()
    {
        EdgeFooter1 target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mExperiences = null;

        if (experiencesView != null)
        {
            experiencesView.setOnClickListener(null);
            experiencesView = null;
        }

        if (addPlaceView != null)
        {
            addPlaceView.setOnClickListener(null);
            addPlaceView = null;
        }
    }
}
