/*
 * Contract for each troubleshooting case. TroubleShootingP2Tag sums getSeeds, runs execute once
 * per flow, scales progress with getWeight and gathers report text with appendReport.
 */
package com.talraria.app.feature.troubleshooting;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;

public interface CaseFlow
{
    /**
     * Endpoint built from the request domain followed by the log-post path.
     */
    String API = RequestApi.DOMAIN + Path.POST_LOG.NAME;

    @interface Status
    {
        int Padding = 0;
        int Doing = 1;
        int Success = 3;
        int Fail = 4;
    }

    boolean matchesType(int type);

    int getSeeds();

    float getWeight();

    boolean execute(Context context);

    void appendReport(Context context, SpannableStringBuilder builder);
}
