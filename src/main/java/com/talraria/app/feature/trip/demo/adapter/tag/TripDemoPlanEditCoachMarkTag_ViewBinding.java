/*
 * Wires a coach-mark tag to its layout. The constructor looks up the coach-mark view and four
 * pattern text views in the given source view, then loads five dimensions and a frame drawable
 * from resources. Unbind drops only the view references, so the resource values stay on the target
 * after unbinding.
 */
package com.talraria.app.feature.trip.demo.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.CoachMarkView;

public class TripDemoPlanEditCoachMarkTag_ViewBinding extends Tag_ViewBinding {

    private TripDemoPlanEditCoachMarkTag target;

    public TripDemoPlanEditCoachMarkTag_ViewBinding(TripDemoPlanEditCoachMarkTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Optional lookups leave a field null when the layout has no view with that id, so the tag
        // has to cope with absent views.
        target.mCoachMarkView = Utils.findOptionalViewAsType(source, R.id.coach_mark, "field 'mCoachMarkView'", CoachMarkView.class);
        target.mText1 = Utils.findOptionalViewAsType(source, R.id.coach_mark_pattern_text_1, "field 'mText1'", TextView.class);
        target.mText2 = Utils.findOptionalViewAsType(source, R.id.coach_mark_pattern_text_2, "field 'mText2'", TextView.class);
        target.mText3 = Utils.findOptionalViewAsType(source, R.id.coach_mark_pattern_text_3, "field 'mText3'", TextView.class);
        target.mText4 = Utils.findOptionalViewAsType(source, R.id.coach_mark_pattern_text_4, "field 'mText4'", TextView.class);

        Context context = source.getContext();
        Resources resources = context.getResources();

        // getDimension converts each dimension to pixels for the current display and returns an
        // unrounded float.
        target.T2 = resources.getDimension(R.dimen.t2);
        target.T4 = resources.getDimension(R.dimen.t4);
        target.T7 = resources.getDimension(R.dimen.t7);
        target.T8 = resources.getDimension(R.dimen.t8);
        target.T14 = resources.getDimension(R.dimen.t14);
        target.DRAWABLE_FRAME = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_frame);
    }

    @Override
    public void unbind() {
        TripDemoPlanEditCoachMarkTag target = this.target;
        // A second unbind finds the target already cleared and throws, so each binding can be
        // unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoachMarkView = null;
        target.mText1 = null;
        target.mText2 = null;
        target.mText3 = null;
        target.mText4 = null;
    }
}
