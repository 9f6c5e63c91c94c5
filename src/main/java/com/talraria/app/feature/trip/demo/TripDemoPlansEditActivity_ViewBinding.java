/*
 * Looks up the demo activity's pager, indicator, editor and map views by id and assigns them to
 * its fields. It also routes taps on the close button to the activity's onClick through a
 * debouncing listener. The single-argument constructor binds against the window's decor view.
 * unbind clears these fields and the listener before handing off to the parent binding, and a
 * second unbind throws.
 */
package com.talraria.app.feature.trip.demo;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity_ViewBinding;
import com.talraria.app.view.IntroIndicatorView;

public class TripDemoPlansEditActivity_ViewBinding extends TripPlansEditActivity_ViewBinding {
    private TripDemoPlansEditActivity target;

    private View closeCoachMarkView;

    public TripDemoPlansEditActivity_ViewBinding(TripDemoPlansEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TripDemoPlansEditActivity_ViewBinding(TripDemoPlansEditActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required, so a layout missing any of these ids fails here, naming the
        // field it was meant for.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mIntroIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIntroIndicatorView'", IntroIndicatorView.class);
        target.mEdit = Utils.findRequiredView(source, R.id.planEditor, "field 'mEdit'");
        target.mMap = Utils.findRequiredView(source, R.id.mapView, "field 'mMap'");

        View view = Utils.findRequiredView(source, R.id.close_coach_mark, "method 'onClick'");
        closeCoachMarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TripDemoPlansEditActivity target = this.target;
        // Clearing the target first makes a repeated unbind fail instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mIntroIndicatorView = null;
        target.mEdit = null;
        target.mMap = null;

        closeCoachMarkView.setOnClickListener(null);
        closeCoachMarkView = null;

        super.unbind();
    }
}
