/*
 * Checks the POI bank service. execute marks the case running and asks PoiBank to authenticate,
 * passing a CaseResultCallback of kind 3 that hands the result to PoiBank, reports it and finally
 * calls onPoiBankResult. That method sets status 3 only when the result code is exactly "107",
 * sets 4 otherwise, then notifies the tag callback.
 */
package com.talraria.app.feature.troubleshooting.test;

import caseflow.ResourceStringBinder;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.talraria.app.R;
import com.talraria.app.feature.troubleshooting.CaseCallback;
import com.talraria.app.feature.troubleshooting.CaseFlow;
import com.talraria.app.feature.troubleshooting.tag.TroubleShootingP2Tag;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;

public class CasePoiBankServer implements CaseFlow {
    private static final String _TAG = "TS:PoiBankInitRequest";
    @CaseCallback.Type
    private static final int _TYPE = 4;

    @Status
    private int mStatus = 0;
    private CaseCallback mCallback;

    public CasePoiBankServer(TroubleShootingP2Tag tag) {
        mCallback = tag;
    }

    public static void onPoiBankResult(CasePoiBankServer server, Result result) {
        // The code is compared as a string, so a null code or any other value gives 4.
        server.mStatus = "107".equals(result.code()) ? 3 : 4;
        CaseCallback callback = server.mCallback;
        if (callback != null) {
            callback.onCaseUpdate();
        }
    }

    @Override
    public final void appendReport(Context context, SpannableStringBuilder sb) {
        ResourceStringBinder.appendStatus(this, context, mStatus, sb, context.getString(R.string.check_service_connection));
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
        mStatus = 1;
        // If the callback receives a null result, nothing further runs and the status stays 1.
        return PoiBank.instance().auth(true, new CaseResultCallback(3, this, context));
    }
}
