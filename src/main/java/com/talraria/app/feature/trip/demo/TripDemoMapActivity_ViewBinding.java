/*
 * Extends the parent map activity's bindings with the coach mark view, its caption text, and the
 * dimension and drawables that the demo's draw code uses. The coach mark is both a field and a
 * click target whose debounced clicks go to click(). unbind() nulls these fields and detaches the
 * listener before the superclass unbinds; a second call throws.
 */
package com.talraria.app.feature.trip.demo;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.feature.trip.onMap.TripPlansOnMapActivity_ViewBinding;
import com.talraria.app.view.CoachMarkView;

public class TripDemoMapActivity_ViewBinding extends TripPlansOnMapActivity_ViewBinding
{
    private TripDemoMapActivity target;
    private View coachMarkView;

    public TripDemoMapActivity_ViewBinding(TripDemoMapActivity target)
    {
        // With no explicit source view, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public TripDemoMapActivity_ViewBinding(final TripDemoMapActivity target, View source)
    {
        super(target, source);

        this.target = target;

        View coachMark = Utils.findRequiredView(source, R.id.coach_mark, "field 'mCoachMarkView' and method 'click'");
        target.mCoachMarkView = Utils.castView(coachMark, R.id.coach_mark, "field 'mCoachMarkView'", CoachMarkView.class);

        coachMarkView = coachMark;
        coachMarkView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.click(view);
            }
        });

        target.mText1 = Utils.findRequiredViewAsType(source, R.id.coach_mark_pattern_text_1, "field 'mText1'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // Uses the same numeric resource ids as the activity's annotations, resolved through the
        // context.
        target.T8 = res.getDimension(2131165964);
        target.DRAWABLE_CIRCLE = context.getDrawable(2131231126);
        target.ARROW12 = context.getDrawable(2131231116);
        target.ARROW13 = context.getDrawable(2131231117);
    }

    @Override
    public void unbind()
    {
        TripDemoMapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoachMarkView = null;
        target.mText1 = null;

        coachMarkView.setOnClickListener(null);
        coachMarkView = null;

        super.unbind();
    }
}
