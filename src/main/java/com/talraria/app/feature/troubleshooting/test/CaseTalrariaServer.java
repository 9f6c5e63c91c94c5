/*
 * Checks the Talraria server by asking ServicesSetting to refresh its settings. A
 * CaseResultCallback of kind 1 reports the returned result, and its kind-2 callback then calls
 * onServerResult with that result. onServerResult sets status 3 when the result is OK and 4
 * otherwise, then notifies the tag. The status moves from 0 to 1 while running, then to 3 or 4.
 */
package com.talraria.app.feature.troubleshooting.test;

import caseflow.ResourceStringBinder;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.talraria.app.R;
import com.talraria.app.feature.troubleshooting.CaseCallback;
import com.talraria.app.feature.troubleshooting.CaseFlow;
import com.talraria.app.feature.troubleshooting.tag.TroubleShootingP2Tag;
import com.talraria.app.util.settings.ServicesSetting;
import com.talraria.core.Result;

public class CaseTalrariaServer implements CaseFlow {
    private final String _TAG = "TS:TalrariaInitRequest";
    @CaseCallback.Type
    private static final int _TYPE = 3;

    @Status
    private int mStatus = 0;
    private CaseCallback mCallback;

    public CaseTalrariaServer(TroubleShootingP2Tag tag) {
        mCallback = tag;
    }

    public static void onServerResult(CaseTalrariaServer server, Result result) {
        // The status comes from the refresh result carried through the report callback, not from
        // the report's own result.
        server.mStatus = result.isOK() ? 3 : 4;
        CaseCallback callback = server.mCallback;
        if (callback != null) {
            callback.onCaseUpdate();
        }
    }

    @Override
    public final void appendReport(Context context, SpannableStringBuilder sb) {
        ResourceStringBinder.appendStatus(this, context, mStatus, sb, context.getString(R.string.check_database_connection));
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
        // execute returns refreshSettings' own return value.
        return ServicesSetting.getInstance().refreshSettings(context, new CaseResultCallback(1, this, context));
    }
}
