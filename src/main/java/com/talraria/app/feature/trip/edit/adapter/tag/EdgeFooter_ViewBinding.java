/*
 * Wires an EdgeFooter holder to its inflated row. It looks up three optional views (experiences,
 * planAddPoi, add_place), stores them on the target, and routes debounced clicks from each view
 * that exists to target.click. It also copies a color and three dimensions from resources onto the
 * target. unbind reverses the wiring and may run only once per binding.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.PoiAddBtn;

public class EdgeFooter_ViewBinding extends Tag_ViewBinding
{
    private EdgeFooter target;
    /**
     * Kept apart from the target's fields so unbind can detach the click listener. It stays null
     * when the layout lacks the view, which is why unbind checks it.
     */
    private View experiencesView;
    private View planAddPoiView;
    private View addPlaceView;

    public EdgeFooter_ViewBinding(final EdgeFooter target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        // findViewById is used rather than a required lookup, so a layout without this view leaves
        // the field null and skips the listener instead of failing.
        View experiences = source.findViewById(R.id.experiences);
        target.mExperiences = experiences;
        if (experiences != null)
        {
            experiencesView = experiences;
            experiences.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View v)
                {
                    target.click(v);
                }
            });
        }

        View planAddPoi = source.findViewById(R.id.planAddPoi);
        // The cast runs before the null check, so the field takes whatever castView returns for a
        // missing view.
        target.mPoiAddBtn = Utils.castView(planAddPoi, R.id.planAddPoi, "field 'mPoiAddBtn'", PoiAddBtn.class);
        if (planAddPoi != null)
        {
            planAddPoiView = planAddPoi;
            planAddPoi.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View v)
                {
                    target.click(v);
                }
            });
        }

        View addPlace = source.findViewById(R.id.add_place);
        target.mAddPlace = addPlace;
        if (addPlace != null)
        {
            addPlaceView = addPlace;
            addPlace.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View v)
                {
                    target.click(v);
                }
            });
        }

        Context context = source.getContext();
        Resources resources = context.getResources();

        target.COLOR = ContextCompat.getColor(context, R.color.ca9a9a9);
        // getDimension returns unrounded float pixel values, so T4, T16 and T8 keep fractions such
        // as 4.5 instead of being rounded to whole pixels.
        target.T4 = resources.getDimension(R.dimen.t4);
        target.T16 = resources.getDimension(R.dimen.t16);
        target.T8 = resources.getDimension(R.dimen.t8);
    }

    @Override
    public final void unbind()
    {
        EdgeFooter target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            // target is cleared first, so a second unbind hits the null check above and throws
            // instead of touching the views again.
            this.target = null;

            target.mExperiences = null;
            target.mPoiAddBtn = null;
            target.mAddPlace = null;

            // Each listener is detached only if its view was found during binding.
            if (experiencesView != null)
            {
                experiencesView.setOnClickListener(null);
                experiencesView = null;
            }

            if (planAddPoiView != null)
            {
                planAddPoiView.setOnClickListener(null);
                planAddPoiView = null;
            }

            if (addPlaceView != null)
            {
                addPlaceView.setOnClickListener(null);
                addPlaceView = null;
            }
        }
    }
}
