/*
 * Runs the ten routing cases one after another and reports them as a single flow. The constructor
 * prepares RouteManager's web view and builds the cases with this container as the callback of
 * each. execute starts the case at mIndex. onCaseUpdate starts the following case, advances mIndex
 * and then notifies the outer callback. The report and the weight both read the cases' progress.
 */
package com.talraria.app.feature.troubleshooting.test.routing;

import common.ResourceStringBinder;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.talraria.app.R;
import com.talraria.app.feature.troubleshooting.CaseCallback;
import com.talraria.app.feature.troubleshooting.CaseFlow;
import com.talraria.app.feature.troubleshooting.tag.TroubleShootingP2Tag;
import com.talraria.core.direction.navi.RouteManager;

public class CaseRoutingServiceContainer implements CaseFlow, CaseCallback {

    CaseRoutingService[] mServices;
    private CaseCallback mCallback;
    private CaseRoutingService mCurrentService;
    private Context mContext;
    /**
     * Count of cases moved past, from 0 up to mServices.length. It is also the index of the case
     * currently running.
     */
    private int mIndex;

    public CaseRoutingServiceContainer(Context context, TroubleShootingP2Tag troubleShootingP2Tag) {
        mContext = context;
        mCallback = troubleShootingP2Tag;

        RouteManager routeManager = RouteManager.getInstance(context);
        // Called once, before any case can call RouteManager's load.
        routeManager.initWebView(false);

        // The array order is the run order, and it is also the numbering used in the report.
        mServices = new CaseRoutingService[]{new CaseRoutingService1(this), new CaseRoutingService2(this),
                new CaseRoutingService3(this), new CaseRoutingService4(this), new CaseRoutingService5(this),
                new CaseRoutingService6(this), new CaseRoutingService7(this), new CaseRoutingService8(this),
                new CaseRoutingService9(this), new CaseRoutingService10(this)};

    }

    @Override
    public final void appendReport(Context context, SpannableStringBuilder appendable) {
        // The last case is written outside the loop so that the report does not end with a
        // newline. Each line gets a 1-based number: case 0 is shown as 1, and the last is shown as
        // mLength, which is 10.
        final int mLength = mServices.length;
        final int mLastIndex = mLength - 1;
        String outline = context.getString(R.string.check_additional_connection);

        for (int i = 0 ; i < mLastIndex ; i++) {
            ResourceStringBinder.appendStatus(this, context, mServices[i].mStatus, appendable, String.format(outline, i + 1));
            appendable.append("\n");
        }

        ResourceStringBinder.appendStatus(this, context, mServices[mLastIndex].mStatus, appendable, String.format(outline, mLength));
    }

    @Override
    public final int getSeeds() {
        return mServices.length;
    }

    @Override
    public final boolean matchesType(int booleanInIntReg) {
        return ResourceStringBinder.matchesType(booleanInIntReg);
    }

    @Override
    public final float getWeight() {
        // The weight is the number of cases moved past so far, rising from 0 to 10.
        return mIndex;
    }

    @Override
    public final boolean execute(Context context) {
        // Only the case at the current index is started here; every later case is started from
        // onCaseUpdate.
        mCurrentService = mServices[mIndex];
        mCurrentService.startCase(context);
        return true;
    }

    @Override
    public final void onCaseUpdate(Object... pms) {
        // For example, when mIndex is 9, nextIndex is 10, which is not less than 10, so no case
        // starts. mIndex still becomes 10 and the outer callback is still notified.
        int nextIndex = mIndex + 1;
        CaseRoutingService[] services = mServices;

        if (nextIndex < services.length) {
            mCurrentService = services[nextIndex];
            mCurrentService.startCase(mContext);
        }
        mIndex++;

        mCallback.onCaseUpdate();
    }
}
