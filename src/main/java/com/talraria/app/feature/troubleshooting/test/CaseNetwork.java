/*
 * Runs the network check for the troubleshooting page. execute marks the case running and starts
 * BasicInfoReporter on a new thread. onNetworkResult records the outcome as status 3 or 4 and
 * posts a DispatchRunnable to the main thread, and notifyCallback tells the tag that the case
 * changed. Without a tag callback, execute starts nothing and returns false.
 */
package com.talraria.app.feature.troubleshooting.test;

import app.callback.DispatchRunnable;

import caseflow.ResourceStringBinder;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.talraria.app.R;
import com.talraria.app.feature.troubleshooting.CaseCallback;
import com.talraria.app.feature.troubleshooting.CaseFlow;
import com.talraria.app.feature.troubleshooting.tag.TroubleShootingP2Tag;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

public class CaseNetwork implements CaseFlow {
    /**
     * Resource id of the label shown for this check in the report.
     */
    public static final int CHECKING_THE_NETWORK_STATUS_DETECTION = R.string.check_network_msg;

    private static final String _TAG = "TS:BasicInfo";
    @CaseCallback.Type
    private static final int _TYPE = 2;

    @Status
    private int mStatus = 0;
    private CaseCallback mCallback;

    public CaseNetwork(TroubleShootingP2Tag tag) {
        mCallback = tag;
    }

    public static void onNetworkResult(CaseNetwork network, Result result) {
        // Any result that is not OK counts as a failure, status 4.
        network.mStatus = result.isOK() ? 3 : 4;
        Util.postOnMainThread(new DispatchRunnable(network, 28));
    }

    public static void notifyCallback(CaseNetwork network) {
        CaseCallback callback = network.mCallback;
        if (callback != null) {
            callback.onCaseUpdate();
        }
    }

    @Override
    public final void appendReport(Context context, SpannableStringBuilder sb) {
        ResourceStringBinder.appendStatus(this, context, mStatus, sb, context.getString(CHECKING_THE_NETWORK_STATUS_DETECTION));
    }

    @Override
    public final int getSeeds() {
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
        boolean go = mCallback != null;
        if (go) {
            mStatus = 1;
            // execute returns whatever postDelayedOnNewThread returns.
            go = Util.postDelayedOnNewThread("", new BasicInfoReporter(this, context), 0);
        }
        return go;
    }
}
