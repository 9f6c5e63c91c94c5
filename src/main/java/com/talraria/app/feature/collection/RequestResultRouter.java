/*
 * Routes a request result to one of several handlers chosen by kind, passing along the int value
 * fixed at construction with the result.
 */
package com.talraria.app.feature.collection;

import android.content.Context;

import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.journals.PrivacyActivity;
import com.talraria.app.feature.journals.picker.DefaultCoverActivity;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;

public final class RequestResultRouter implements RequestApi.Callback {

    public final int kind;
    public final int value;
    public final Object target;

    // Wraps another callback; results are forwarded through SocialUtil.
    public RequestResultRouter(int value, RequestApi.Callback host) {
        // Fixes kind at 3, which no case names, so these instances always take the default branch
        // with the wrapped callback as target.
        kind = 3;
        this.value = value;
        target = host;
    }

    public RequestResultRouter(CommonActivity host, int value, int kind) {
        this.kind = kind;
        target = host;
        this.value = value;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // The activity constructor can also pass a kind outside 0 to 2. The default branch then
        // casts the activity to RequestApi.Callback, which succeeds only if it implements that
        // interface.
        switch (kind) {
            case 0: ((CollectionsFolderSelectorActivity) target).invokeFolderListResult(value, context, reqCode, result); break;
            case 1: PrivacyActivity.handleStatusResult((PrivacyActivity) target, value, result); break;
            case 2: ((DefaultCoverActivity) target).handleCoverUpdateResult(value, result); break;
            default: SocialUtil.notifyCopyResult(value, (RequestApi.Callback) target, context, reqCode, result); break;
        }
    }
}
