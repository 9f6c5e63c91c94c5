/*
 * Routes a finished API request back to the CheckGroupAdsTag it was made for by passing the result
 * to CheckGroupAdsTag.onDetailResult.
 */
package com.talraria.app.feature.check_list;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class CheckGroupAdsResultCallback implements RequestApi.Callback
{
    public final CheckGroupAdsTag tag;

    public CheckGroupAdsResultCallback(CheckGroupAdsTag tag)
    {
        this.tag = tag;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        // The context and request code are ignored; only the result travels on.
        CheckGroupAdsTag.onDetailResult(this.tag, result);
    }
}
