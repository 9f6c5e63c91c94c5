package com.talraria.app.feature.trip.edit.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.PointTimelineView;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

/**
 * Butter Knife binding for ContentFlight. The constructor first lets Content_ViewBinding bind the
 * inherited views, then looks up five more required views. It assigns three TextView or image
 * fields plus two clickable fields, and gives each of the five clickable views a debouncing
 * listener that forwards to target.click. References to the clickable views are kept so unbind can
 * detach their listeners. unbind clears this class's fields before calling the superclass.
 */
public class ContentFlight_ViewBinding extends Content_ViewBinding {
    private ContentFlight target;

    /**
     * Held only so unbind can remove the listener, including for the three views that have no
     * field on the target.
     */
    private View viewPoiStayTime1;

    private View viewPointIndex1;

    private View viewPoiArrival;

    private View viewPoiDeparture;

    private View viewPoiFlightDetail;

    public ContentFlight_ViewBinding(final ContentFlight target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws when the id is missing from source, so a layout lacking one of these
        // views fails at bind time rather than later.
        target.mFlightMarker = Utils.findRequiredViewAsType(source, R.id.flightMarker, "field 'mFlightMarker'", TalrariaImageView.class);
        target.mFlightInfo = Utils.findRequiredViewAsType(source, R.id.flightInfo, "field 'mFlightInfo'", TextView.class);
        target.mPoiName1 = Utils.findRequiredViewAsType(source, R.id.planPoiName1, "field 'mPoiName1'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.planEstimatedStayTime1, "field 'mPoiStayTime1' and method 'click'");
        target.mPoiStayTime1 = Utils.castView(view, R.id.planEstimatedStayTime1, "field 'mPoiStayTime1'", TextView.class);
        viewPoiStayTime1 = view;
        // Debounced, so rapid repeated taps do not each reach target.click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.click(p0);
            }
        });
        // The timeline view is both a field and a click source. ContentFlight.click turns its taps
        // into stay-time taps.
        view = Utils.findRequiredView(source, R.id.pointIndex1, "field 'pointTimelineView1' and method 'click'");
        target.pointTimelineView1 = Utils.castView(view, R.id.pointIndex1, "field 'pointTimelineView1'", PointTimelineView.class);
        viewPointIndex1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.click(p0);
            }
        });
        // The arrival, departure and flight-detail views are bound only for clicks, so their
        // references live here and not on the target.
        view = Utils.findRequiredView(source, R.id.poiArrival, "method 'click'");
        viewPoiArrival = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.poiDeparture, "method 'click'");
        viewPoiDeparture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.poiFlightDetail, "method 'click'");
        viewPoiFlightDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public final void unbind() {
        ContentFlight target = this.target;
        // A second unbind only logs and returns, because the target was nulled on the first call.
        if (target == null) {
            AppLogger.report("Bindings already cleared.");
            return;
        }

        this.target = null;

        target.mFlightMarker = null;
        target.mFlightInfo = null;
        target.mPoiName1 = null;
        target.mPoiStayTime1 = null;
        target.pointTimelineView1 = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the target.
        viewPoiStayTime1.setOnClickListener(null);

        viewPoiStayTime1 = null;
        viewPointIndex1.setOnClickListener(null);

        viewPointIndex1 = null;
        viewPoiArrival.setOnClickListener(null);

        viewPoiArrival = null;
        viewPoiDeparture.setOnClickListener(null);

        viewPoiDeparture = null;
        viewPoiFlightDetail.setOnClickListener(null);

        viewPoiFlightDetail = null;

        // Runs last, so Content_ViewBinding releases the inherited views after this class's own
        // views are cleared.
        super.unbind();
    }
}
