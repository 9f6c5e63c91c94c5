/*
 * Base for a troubleshooting case that asks RouteManager for one route and reports how it went.
 * execute calls the subclass's startCase, which builds a fixed DirectionRequest and passes it to
 * runRoute. runRoute sets mStatus to 1 and copies mode-specific options from the wrapper's
 * POIInTripRequest onto the request. It then loads the route with an EvalJS callback. A callback
 * status of 2 sets mStatus to 4, installs a second callback and calls print, and that second
 * callback reports a "Fail at case" message. Any other status sets mStatus to 3 and reports the
 * raw result. mStatus drives both appendReport and getWeight.
 */
package com.talraria.app.feature.troubleshooting.test.routing;

import common.ResourceStringBinder;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.troubleshooting.CaseCallback;
import com.talraria.app.feature.troubleshooting.CaseFlow;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.direction.DirectionRequest;
import com.talraria.core.direction.navi.RouteManager;
import com.talraria.core.direction.navi.eval.EvalJS;
import com.talraria.core.direction.navi.eval.JSFunctionTransitMode;
import com.talraria.core.direction.navi.result.StepsForWeb;

public abstract class CaseRoutingService implements CaseFlow {

    /**
     * Tag used for every report this class sends, whether it carries the route result or the
     * failure message.
     */
    private static final String _TAG = "TS:RoutingService";
    @CaseCallback.Type
    private static final int _TYPE = 0;
    private CaseCallback mCallback;

    @Status
    protected int mStatus = 0;

    public CaseRoutingService(CaseCallback callback) {
        mCallback = callback;
    }

    @Override
    public final void appendReport(Context context, SpannableStringBuilder appendable) {
        ResourceStringBinder.appendStatus(this, context, mStatus, appendable, "Checking search engine connection...");
    }

    @Override
    public final int getSeeds() {
        // Each routing case counts as a single seed.
        return 1;
    }

    @Override
    public final boolean matchesType(int type) {
        return type == _TYPE;
    }

    @Override
    public final float getWeight() {
        return ResourceStringBinder.weightOf(this, mStatus);
    }

    @Override
    public final boolean execute(Context context) {
        // This always returns true at once; the outcome arrives later through the EvalJS callback.
        startCase(context);
        return true;
    }

    /**
     * Does nothing when the case was built with a null callback.
     */
    public static void notifyCallback(CaseRoutingService caseRoutingService) {
        if (caseRoutingService.mCallback != null) {
            caseRoutingService.mCallback.onCaseUpdate();
        }
    }


    public abstract void startCase(Context context);

    public final void runRoute(Context context, DirectionRequest directionRequest, PoiInTripWrapper wrapper) {

        final POIInTripRequest poiInTripRequest = wrapper.getPoiInTripRequest();

        // Set before loading, so a report taken during the request shows the case as in progress.
        mStatus = 1;

        // Only DRIVING and TRANSIT get changes; WALKING and any other mode pass the request
        // through as startCase built it. For TRANSIT, the transit mode and departure time are set
        // again from the wrapper, after the values startCase already put on the request.
        switch (directionRequest.driveMode()) {
            case DRIVING:
                directionRequest.setAvoid(poiInTripRequest.drivingRestriction());
                break;

            case TRANSIT:
                directionRequest.setTransitMode(poiInTripRequest.transMode()).setDepartureTime(wrapper.getPoiDepartureTime());
                break;
        }

        RouteManager.getInstance(context).checkIsExecuting()
                .load(directionRequest, poiInTripRequest.getDrivingRestriction(), poiInTripRequest.getTransitMode(), new EvalJS.EvalJSCallback() {
            @Override
            public Object formatEvalParameters(Class pTypeClass) {
                // Only the JSFunctionTransitMode evaluation gets a parameter, the wrapper's
                // request; every other type gets null.
                if (pTypeClass == JSFunctionTransitMode.class) {
                    return wrapper.getPoiInTripRequest();
                }
                return null;
            }
            @Override
            public void onEvalJSResult(String script, int status, String result, StepsForWeb steps, boolean runNextFlow) {
                if (status != 2) {
                    // Status 3 means the raw result text is reported, through a router built from
                    // this case and the constant 10.
                    mStatus = 3;
                    RouteManager routeManager = RouteManager.getInstance(context);
                    routeManager.checkIsExecuting();
                    ResourceStringBinder.reportResult(context, _TAG, result, new CollectionResultRouter(CaseRoutingService.this, 10));
                } else {
                    // Status 4 means the result is not reported here. Instead, RouteManager's
                    // callback is replaced and print is called, and the report is sent from that
                    // callback.
                    mStatus = 4;
                    RouteManager routeManager = RouteManager.getInstance(context);
                    routeManager.setCallback(new EvalJS.EvalJSCallback() {
                        @Override
                        public Object formatEvalParameters(Class pTypeClass) {
                            return null;
                        }

                        @Override
                        public void onEvalJSResult(String script, int status, String result, StepsForWeb steps, boolean b) {
                            // getClass gives the concrete subclass, so the message reads, for
                            // example, "Fail at case CaseRoutingService3 : " followed by the
                            // result.
                            String msg = "Fail at case "+ CaseRoutingService.this.getClass().getSimpleName()+ " : " + result;
                            CaseRoutingService.this.runCallback(context,msg);
                        }
                    }).print();
                }
            }
        });
    }

    /**
     * Sends the given message with the same tag and router that the status-3 branch uses.
     */
    private void runCallback(Context context, String errMsg){
        RouteManager routeManager = RouteManager.getInstance(context);
        routeManager.checkIsExecuting();
        ResourceStringBinder.reportResult(context, _TAG, errMsg, new CollectionResultRouter(CaseRoutingService.this, 10));
    }
}
